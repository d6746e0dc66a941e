/*
 * Collects patient and visit details for an appointment request and posts them to
 * AppointmentOrderCreate. initView fills name from the stored REAL_NAME preference and sex, ID
 * number, phone and birthday from app.me, then sets defaults for visit type and insurance type.
 * Choice fields open showSingleChoiceDialog, hospital and department open a text dialog, and
 * birthday opens a date picker seeded from its current text. On apply, name, ID number and phone
 * are checked in that order, the birthday becomes whole epoch seconds, and the map is sent through
 * app.post, with errors shown through app.pop.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@ContentView(R.layout.activity_sccmh)
public class SccmhActivity extends ICActivity {
        @ViewInject(R.id.et_name) private EditText et_name;
    @ViewInject(R.id.tv_sex) private TextView tv_sex;
    @ViewInject(R.id.tv_birth) private TextView tv_birth;
    @ViewInject(R.id.et_card_num) private EditText et_card_num;
    @ViewInject(R.id.et_tel) private EditText et_tel;
    @ViewInject(R.id.et_need) private EditText et_need;
    @ViewInject(R.id.et_state)       private EditText et_state;
    @ViewInject(R.id.tv_hos_name) private TextView tv_hos_name;
    @ViewInject(R.id.tv_room) private TextView tv_room;
    @ViewInject(R.id.et_doc_name) private EditText et_doc_name;
    @ViewInject(R.id.tv_pay_type) private TextView tv_pay_type;
    @ViewInject(R.id.tv_hos_state) private TextView tv_hos_state;
    @ViewInject(R.id.tv_card_type) private TextView tv_card_type;
    @ViewInject(R.id.btn_apply) private Button btn_apply;
/**
 * Holds the last date chosen in the picker, formatted as yyyy-MM-dd.
 */
String str="";
    /**
     * Shared by every date-picker callback; only year, month and day are set, so the time of day
     * stays the one in place when the activity was created.
     */
    Calendar calender = Calendar.getInstance();
SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initView, which reads the injected views.
		ViewUtils.inject(this);
        initView();
	}
    /**
     * 秒数转为 yyyy-MM-dd 日期
     *
     */
    private String toDate(int ms) {
        Long msl=new Long(ms)*1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(msl);
        return date;
    }

    public void initView(){
        // The "" default keeps the String cast valid when the key has never been saved.
        String realName = (String) SPUtils.getParam(this, "REAL_NAME", "");
        if (! TextUtils.isEmpty(realName)){
            et_name.setText(realName);
        }
        // app.me must be set before this screen opens; each field is copied only when non-empty,
        // so the layout's own text stays otherwise.
        if (!TextUtils.isEmpty(app.me.Sex)){
            tv_sex.setText(app.me.Sex);
        }
        if (!TextUtils.isEmpty(app.me.IDCardNo)){
            et_card_num.setText(app.me.IDCardNo);
        }
        if (!TextUtils.isEmpty(app.me.CodeTel)){
            et_tel.setText(app.me.CodeTel);
        }
        // These defaults match entries in the choice arrays below, so their dialogs open with them
        // already checked.
        tv_hos_state.setText("初诊");
        tv_pay_type.setText("医保");
        if (!TextUtils.isEmpty(app.me.BirthDay)){
            tv_birth.setText(app.me.BirthDay);
        }
        ((View)tv_hos_state.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String [] strs = {"初诊","复诊"};
                showSingleChoiceDialog("请选择就诊形态", strs, tv_hos_state);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((View)tv_pay_type.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String [] strs = {"自费","医保"};
                showSingleChoiceDialog("请选择医保类别", strs, tv_pay_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
  tv_sex.setOnClickListener(new View.OnClickListener()  {
      @Override
      public void onClick(View v) {
          String [] strs = {"男","女"};
          showSingleChoiceDialog("请选择性别", strs, tv_sex);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
  });
        tv_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = tv_birth.getText().toString();
                // The picker opens only when the field has text, and that text must have three
                // numeric parts split by "-" or the parsing throws.
                if (data != null && !data.isEmpty()){
                    String [] datas = data.split("-");
                    if (datas != null){
                        showDataPickerDialog(tv_birth, datas);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String [] strs = {"身份证","其他"};
                showSingleChoiceDialog("请选择证件类型", strs, tv_card_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_hos_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("请输入医院名", tv_hos_name);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("请输入科室名", tv_room);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // Validation runs name, then ID number, then phone; the first empty one shows its
                // message and nothing is posted. Sex is sent only when it is exactly one of the
                // two options, and birthdate is sent only when set.
                if (et_name.getText().toString() != null && !et_name.getText().toString().isEmpty()){
                    map.put("Name", et_name.getText().toString());//姓名
                    if (tv_sex.getText().toString().equals("男")){
                        map.put("Sex", "男");//性别
                    }else if (tv_sex.getText().toString().equals("女")){
                        map.put("Sex", "女");
                    }

                    if (tv_birth.getText().toString() != null && !tv_birth.getText().toString().isEmpty()){
                        // For example, "1990-05-20" becomes May 20 1990 (month index 4) at the
                        // current time of day, in whole seconds.
                        map.put("Birthdate", toIntDate(tv_birth.getText().toString()));//出生日期
                    }
                    if (et_card_num.getText().toString() != null && !et_card_num.getText().toString().isEmpty()){
                        map.put("IDCardNo", et_card_num.getText().toString());//身份证号
                        if (et_tel.getText().toString() != null && !et_tel.getText().toString().isEmpty()){
                            map.put("Tel", et_tel.getText().toString());//手机号
                            // The remaining fields are sent as typed, even when empty.
                            map.put("Requirement", et_need.getText().toString());//预约需求
                            map.put("Symptom", et_state.getText().toString());//病症描述
                            map.put("Hospital", tv_hos_name.getText().toString());//医院
                            map.put("Department", tv_room.getText().toString());//科室
                            map.put("Doctor", et_doc_name.getText().toString());//医生
                            map.put("HealthInsurance", tv_pay_type.getText().toString());//医保类别
                            map.put("SeeDoctorType", tv_hos_state.getText().toString());//就诊类别

                            JSONObject jsonObject = new JSONObject(map);

                            app.post("AppointmentOrderCreate", jsonObject, new App.CallbackJson() {
                                @Override
                                public void json(JSONObject obj) {

                                    // A success is only logged, and the form stays open and
                                    // unchanged.
                                    Log.i("====", obj.toString());

                                }
                            }, new App.CallbackError() {

                                @Override
                                public void error(String info) {
                                    app.pop(SccmhActivity.this, info);
                                }
                            });

                        }else {
                            app.pop(SccmhActivity.this,"手机号不能为空");
                        }

                    }else {
                        app.pop(SccmhActivity.this,"身份证号不能为空");
                    }

                }else {
                    app.pop(SccmhActivity.this,"姓名不能为空");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Calendar months start at 0, so the month part is reduced by one. Hour, minute and second
     * come from now, and the milliseconds are divided by 1000 and narrowed to int.
     */
    private int toIntDate(String datedata) {
        Calendar calendar = Calendar.getInstance();
        String[] date = datedata.split("-");
        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]));
        Long time = calendar.getTimeInMillis() / 1000;
        return time.intValue();
    }

    private void showDataPickerDialog(final TextView tv, String[] datas) {
        // The picker opens on the date in the field, again with the month moved to Calendar's
        // 0-based index.
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's monthOfYear is already 0-based, so it goes into the Calendar
                // unchanged.
                calender.set(year, monthOfYear, dayOfMonth);
                Long l = calender.getTimeInMillis();


                str = sdf.format(l);
                tv_birth.setText(str);
            }

        }, Integer.parseInt(datas[0]), Integer.parseInt(datas[1])-1, Integer.parseInt(datas[2]));

        datePicker.show();
    }

    private void showSingleChoiceDialog(String title, final String[] strs, final  TextView tv) {
        // 未匹配时 which 为 strs.length，即不选中任何项
        int which = 0;
        // The loop counts up to the first matching option, so text equal to the second option
        // gives which = 1 and that item opens checked.
        String check = tv.getText().toString();
        for (int i = 0; i < strs.length;i++) {
            if (check.equals(strs[i])) {
                break;
            }
            which++;
        }

        final AlertDialog.Builder builer = new AlertDialog.Builder(this,5);
        // Not cancelable by back or an outside tap, so it closes only on a pick or on the close
        // button, whose null listener just dismisses it.
        builer.setTitle(title)
                .setSingleChoiceItems(strs, which, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       // This which is the tapped index and shadows the precomputed one.
                       tv.setText(strs[which]);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                }).setCancelable(false).setPositiveButton("关闭", null).show();

    }

    private void showDialog(String title, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = li.inflate(R.layout.dialog_relation, null);
        TextView tv = (TextView) view.findViewById(R.id.textView1);
        tv.setText(title);
        final EditText et_info = (EditText) view.findViewById(R.id.editTextDialogUserInput);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        // The input opens prefilled with the field's current text, so the user edits rather than
        // retypes.
        et_info.setText(textView.getText().toString().isEmpty()?"":textView.getText());

        // show() returns the dialog so that both buttons can dismiss it; they are wired after it
        // is shown.
        final AlertDialog alertDialog = builder.setView(view).show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK copies the input back; cancel leaves the target field unchanged.
                textView.setText(et_info.getText());
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
