/*
 * Screen for booking a gene test. onCreate injects the layout and views, creates the shared
 * Calendar, wires the listeners and tints the status bar. The sex and document-type fields open a
 * single-choice dialog that writes the chosen label back into the same TextView. The birth and
 * time fields open a date picker that writes "year-month-day" text. The submit handler reads these
 * views, checks the required ones, gathers the values into a map and ends with a notice dialog.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@ContentView(R.layout.activity_gene_appointment)
public class GeneAppointmentActivity extends ICActivity {

    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.gene_spinner)
    private Spinner gene_spinner;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_birth)
    private TextView tv_birth;
    @ViewInject(R.id.tv_certificates)
    private TextView tv_certificates;
    @ViewInject(R.id.et_certificates_num)
    private EditText et_certificates_num;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    /**
     * Created in initView and reused by every date dialog; showDateChoiceDialog dereferences it,
     * so it must exist before any listener can fire.
     */
    private Calendar calendar;
    /**
     * Overwritten with the current moment on each date dialog, so it only seeds the picker's
     * starting date.
     */
    private Date myDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView and setViewListener, since both use the @ViewInject
        // fields, which are null until then.
        ViewUtils.inject(this);
        initView();
        setViewListener();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and only the tint
        // manager runs.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    private void setViewListener() {
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels are matched against the TextView's current text to preselect an
                // item, so what gets written back must stay identical to them.
                final String[] items = new String[]{"男", "女"};
                showSingleChoiceDialog("请选择性别", items, tv_sex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChoiceDialog(tv_birth);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_certificates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"身份证", "其他"};
                showSingleChoiceDialog("请选择证件类型", items, tv_certificates);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gene_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the resource array, so the spinner's entries must
                // match Appointment_choice_type in order and count.
                String[] Stype = getResources().getStringArray(R.array.Appointment_choice_type);
                Toast.makeText(GeneAppointmentActivity.this, "您选择的是:" + Stype[position], Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChoiceDialog(tv_time);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Holds only the values that pass the checks below; a field that is optional and
                // unset leaves its key absent.
                HashMap<String, Object> params = new HashMap<String, Object>();

                // Required fields are checked in the order name, ID number, phone. The first empty
                // one shows a message and returns, so later fields are not examined and no dialog
                // appears. The tracking call sits before each return so the click is still
                // recorded.
                if ((et_name.getText().toString()) == null || (et_name.getText().toString()).isEmpty()) {
                    app.pop(GeneAppointmentActivity.this, "姓名不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else params.put("Name", et_name.getText().toString());

                // Sex is optional: only text exactly equal to one of the two dialog labels is
                // stored, so an untouched field adds no "Sex" key.
                if ((tv_sex.getText().toString()).equals("男")) {
                    params.put("Sex", "男");
                } else if ((tv_sex.getText().toString()).equals("女")) {
                    params.put("Sex", "女");
                }

                // Birth date is optional; the empty branch just leaves "Birthdate" out of the map.
                if ((tv_birth.getText().toString()) == null || (tv_birth.getText().toString()).isEmpty()) {

                } else params.put("Birthdate", tv_birth.getText().toString());

                if ((et_certificates_num.getText().toString()) == null || (et_certificates_num.getText().toString()).isEmpty()) {
                    app.pop(GeneAppointmentActivity.this, "证件号码不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else params.put("IDCardNo", et_certificates_num.getText().toString());

                if ((et_phone.getText().toString()) == null || (et_phone.getText().toString()).isEmpty()) {
                    app.pop(GeneAppointmentActivity.this, "手机号不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else params.put("Tel", et_phone.getText().toString());
                // Reached only when name, ID number and phone are all non-empty.
                new AlertDialog.Builder(GeneAppointmentActivity.this)
                        .setMessage("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢")
                        .setTitle("温馨提示").setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("确认"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Seeds the picker with today's date each time, not with the date already shown in tv.
     */
    private void showDateChoiceDialog(final TextView tv) {
        myDate = new Date();//获取时间
        calendar.setTime(myDate);
        int y = calendar.get(Calendar.YEAR);//获取年月日
        int mm = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                String select = "";
                select = select + i + "-";
                // The picker's month is zero-based, so 1 is added: a January pick arrives as 0 and
                // is written as 1. Parts are not zero-padded, so day 5 appears as "5".
                select = select + (i1 + 1) + "-";
                select = select + i2;
                tv.setText(select);
            }
        }, y, mm, d).show();
    }

    /**
     * The preselect index counts items until one equals the current text. If the text equals the
     * second label, the loop breaks at 1. If the text is empty, no item matches and the count ends
     * at items.length, which is 2 here.
     */
    private void showSingleChoiceDialog(final String title, final String[] items, final TextView textView) {
        String tv_str = textView.getText().toString();
        int item_CurrentSelect = 0;
        for (String item : items) {
            if (tv_str.equals(item)) {
                break;
            }
            item_CurrentSelect++;
        }
        // Because the dialog is non-cancelable, back and outside taps do not close it. It closes
        // on a choice or on the close button, whose null listener only dismisses.
        new AlertDialog.Builder(GeneAppointmentActivity.this, 5)
                .setTitle(title)
                .setSingleChoiceItems(items, item_CurrentSelect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Writes the label into the same TextView that the next call compares
                        // against to preselect.
                        textView.setText(items[i]);
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }).setCancelable(false).setPositiveButton("关闭", null).show();
    }

    private void initView() {
        // Called from onCreate before setViewListener, giving showDateChoiceDialog a non-null
        // calendar.
        calendar = Calendar.getInstance();
    }

    /**
     * Sets or clears only the translucent-status bit, keeps the other window flags, and reapplies
     * the attributes; the callers here pass only true.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
