/*
 * Shows the appointment details received from the payment screen as an editable form, with pick
 * lists and date pickers for the choice fields, and checks the required fields on submit. initView
 * reads the bean under GuidePaymentActivity.SER_DATA, copies its values into the fields and views,
 * and creates the Calendar that the date dialogs later use, so onCreate calls it before
 * setViewListener. Each choice field keeps its value as the label's own text, and
 * showSingleChoiceDialog finds the preselected row by matching that text. Submit gathers values
 * into a map and stops at the first empty required field with a message. If all required fields
 * are filled, it shows a confirmation that closes the screen.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.pliccbean.GuideAppointmentBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@ContentView(R.layout.activity_guide_payment_determine)
public class GuidePaymentDetermineActivity extends ICActivity {

    /**
     * Reset to the current moment each time a date dialog opens, while c is created once in
     * initView and then reused.
     */
    private Date myDate;
    private Calendar c;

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
    @ViewInject(R.id.et_need)
    private EditText et_need;
    @ViewInject(R.id.et_state)
    private EditText et_state;
    @ViewInject(R.id.spn_hospital_name)
    private Spinner spn_hospital_name;
    @ViewInject(R.id.spn_hospital_department)
    private Spinner spn_hospital_department;
    @ViewInject(R.id.et_doctor_name)
    private EditText et_doctor_name;
    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewInject(R.id.tv_hos_state)
    private TextView tv_hos_state;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * Copies of the bean's values, used only to fill the views in initView.
     */
    private String name;
    private String sex;
    private String birth;
    private String certificates;
    private String certificatesNum;
    private String phone;
    private String need;
    private String state;
    private String pay_type;
    private String hos_state;
    private String time;
    private String doctor_name;
    /**
     * Positions in the Guide_hospital_name and Guide_hospital_department string arrays, applied as
     * spinner selections.
     */
    private int hospital_name;
    private int  hospital_department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        // initView must run first, because it fills the views and creates c, and
        // showDateChoiceDialog uses c without a null check.
        initView();
        setViewListener();

        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    private void setViewListener(){
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice label opens a fixed two-item list, and the chosen item's text
                // replaces the label's text.
                String[] items = {"男","女"};
                showSingleChoiceDialog("请选择性别",items,tv_sex);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The birth and visit-time labels both use the date dialog, which always starts on today's
        // date rather than on the text already shown.
        tv_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateChoiceDialog(tv_birth);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_certificates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"身份证","其他"};
                showSingleChoiceDialog("请选择证件类型",items,tv_certificates);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_pay_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"自费","医保"};
                showSingleChoiceDialog("请选择医保类型",items,tv_pay_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_hos_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"初诊","复诊"};
                showSingleChoiceDialog("请选择就诊形态",items,tv_hos_state);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateChoiceDialog(tv_time);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, certificate number and phone are checked in that order. The first empty
                // one calls app.pop with a message and returns, so later fields are neither
                // checked nor added.
                HashMap<String,String> submit = new HashMap<>();
                if (et_name.getText().toString() == null || et_name.getText().toString().isEmpty()){
                    app.pop(GuidePaymentDetermineActivity.this,"姓名不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                submit.put("Name",et_name.getText().toString());
                // Sex is stored only when the label text is exactly one of the two options; any
                // other text leaves the key out.
                if (tv_sex.getText().toString().equals("男")){
                    submit.put("Sex","男");
                }else if (tv_sex.getText().toString().equals("女")){
                    submit.put("Sex","女");
                }
                // Birthdate is optional and is added only when it is non-empty.
                if (tv_birth.getText().toString() != null && !tv_birth.getText().toString().isEmpty()){
                    submit.put("Birthdate",tv_birth.getText().toString());
                }

                if (et_certificates_num.getText().toString() == null || et_certificates_num.getText().toString().isEmpty()){
                    app.pop(GuidePaymentDetermineActivity.this,"证件号码不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                submit.put("IDCardNo",et_certificates_num.getText().toString());

                if (et_phone.getText().toString() == null || et_phone.getText().toString().isEmpty()){
                    app.pop(GuidePaymentDetermineActivity.this,"手机号不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                submit.put("Tel",et_phone.getText().toString());

                // Reached only when all three required fields are filled. Confirming dismisses the
                // dialog and finishes this activity.
                new AlertDialog.Builder(GuidePaymentDetermineActivity.this).setMessage("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢")
                        .setTitle("温馨提示").setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                GuidePaymentDetermineActivity.this.finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        }).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Opens a date picker that starts at today. On set, the choice is written into tv without zero
     * padding, so month index 2 and day 5 appear as "-3-5" after the year.
     */
    private void showDateChoiceDialog(final TextView tv){
        //选择日期
        myDate = new Date();
        c.setTime(myDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date = year+"-"+(month+1)+"-"+day;
                tv.setText(date);   // 将选择的日期显示到TextView中.
                // 因为java里月份是从0开始算的,所以month要加上1
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Preselects the item whose text equals the label's current text. Example: items {"男","女"}
     * with the label "女" stop at flag 1, while text matching neither, such as an empty label,
     * leaves flag equal to items.length.
     */
    private void showSingleChoiceDialog(String title, final String[] items, final TextView tv){
        String cc = tv.getText().toString();
        int flag = 0;
        for (String dd: items){
            if (cc.equals(dd)){
                break;
            }else {
                flag++;
            }
        }
        // The dialog cannot be cancelled. It closes only when the user picks an item, which
        // updates tv and then dismisses it, or presses the close button, which has no listener and
        // leaves the label unchanged.
        new AlertDialog.Builder(this,5).setTitle(title)
                .setSingleChoiceItems(items, flag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        tv.setText(items[which]);
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                })
                .setCancelable(false)
                .setPositiveButton("关闭",null)
                .show();
    }

    /**
     * c must exist before any date dialog opens, and the views must already be injected before
     * setText is called on them.
     */
    private void initView(){
        c = Calendar.getInstance();

        Intent intent = getIntent();
        // There is no null check, so the screen must be started with a GuideAppointmentBean under
        // SER_DATA, or the getters throw.
        GuideAppointmentBean gpb = (GuideAppointmentBean) intent.getSerializableExtra(GuidePaymentActivity.SER_DATA);
        name = gpb.getName();
        sex = gpb.getSex();
        birth = gpb.getBirth();
        certificates = gpb.getCertificates();
        certificatesNum = gpb.getCertificatesNum();
        phone = gpb.getPhone();
        need = gpb.getNeed();
        state = gpb.getState();
        hospital_name = gpb.getHospital_name();
        hospital_department = gpb.getHospital_department();
        doctor_name = gpb.getDoctor_name();
        pay_type = gpb.getPay_type();
        hos_state = gpb.getHos_state();
        time = gpb.getTime();

        et_name.setText(name);
        tv_sex.setText(sex);
        tv_birth.setText(birth);
        tv_certificates.setText(certificates);
        et_certificates_num.setText(certificatesNum);
        et_phone.setText(phone);
        et_need.setText(need);
        et_state.setText(state);
        et_doctor_name.setText(doctor_name);
        tv_pay_type.setText(pay_type);
        tv_hos_state.setText(hos_state);
        tv_time.setText(time);

        // The spinners list these string-array resources. The stored indexes are applied directly
        // as positions, so they must refer to entries of these arrays.
        String[] items = getResources().getStringArray(R.array.Guide_hospital_name);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,items);
        spn_hospital_name.setAdapter(adapter);
        spn_hospital_name.setSelection(hospital_name,true);

        String[] items2 = getResources().getStringArray(R.array.Guide_hospital_department);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,items2);
        spn_hospital_department.setAdapter(adapter2);
        spn_hospital_department.setSelection(hospital_department,true);
    }

    /**
     * Same flag toggle as in GuidePaymentActivity: OR sets FLAG_TRANSLUCENT_STATUS, AND with its
     * complement clears it, and setAttributes applies the result.
     */
    @TargetApi(19)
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
