/*
 * Collects an appointment request for the insured person and submits it. onCreate injects the
 * views, then initView sets a default visit window, fills the area spinner from the cityList extra
 * sent by AppointOrderActivity and calls getInfo, which loads the insured person's name, sex,
 * birth date, ID number and phone into the form. setViewListener then wires the date picker, the
 * two spinners and the submit button. The spinner listeners store the selected positions in
 * hospital_district and hospital_department, and submit treats 0 in either as not chosen. Submit
 * builds the "AppointmentOrderCreate" body and, on Code 0, shows a success dialog that closes the
 * screen; the back key and the header button ask for confirmation before closing.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.pliccbean.GuideAppointmentBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.AlertDialogUtils;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 预约挂号界面
 *
 */
@ContentView(R.layout.activity_appoint_order2)
public class AppointOrderActivity2 extends ICActivity {
    // 被保险人信息
    @ViewInject(R.id.et_certificates_num)
    EditText et_certificates_num;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_birth)
    private TextView tv_birth;
    // 选择的就诊地区和科室的position
    private int hospital_district;
    /**
     * Both positions start at 0, the placeholder row of each spinner, and submit refuses while
     * either is still 0.
     */
    private int hospital_department;
    /**
     * Department text looked up by position in Appoint_hospital_department; sent only when
     * hospital_department is not 0.
     */
    private String department;
    @ViewInject(R.id.et_state)
    private EditText et_state;
    @ViewInject(R.id.tv_start_date)
    private TextView tvStartTime;
    @ViewInject(R.id.tv_end_date)
    private TextView tvEndTime;
    @ViewInject(R.id.et_need)
    private EditText et_need;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    private LinkedList<GuideAppointmentBean> listData;
    @ViewInject(R.id.spn_hospital_department) //科室选择
    private Spinner spn_hospital_department;
    @ViewInject(R.id.spn_hospital_name)
    private Spinner spn_hospital_area;
    /**
     * Milliseconds at local midnight of the default start date; also the date picker's earliest
     * selectable day.
     */
    private Long tempLong;

    /**
     * Defaults are today plus 7 days and that plus 6 days, a seven-day window; submit sends them
     * when no start date has been picked.
     */
    private String startTime; // 默认的开始日期
    private String endTime; // 默认的结束日期
    /**
     * Null until a date is picked; submit checks them with TextUtils.isEmpty, which covers null,
     * before falling back to the defaults.
     */
    private String FinalStartTime; // 用户选择后的开始日期
    private String FinalEndTime; // 用户选择后的打结束日期
    private Date date;
    private Calendar calendar;
    /**
     * Today's year, 0-based month and day, also used as the picker's initial date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Region names from the previous screen, with the placeholder at index 0.
     */
    private ArrayList<String> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        setViewListener();
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    private void initView() {
        //当前年月日
        calendar = Calendar.getInstance();
        date = new Date();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        listData = new LinkedList<GuideAppointmentBean>();
        // Calendar months are 0-based, hence the +1. The unpadded string is parsed by
        // timeStrToSecond to local midnight and moved 7 days ahead. Example: if today is day D,
        // startTime is D+7 and endTime is D+13, both formatted yyyy-MM-dd.
        startTime = getDateDelay(timeStrToSecond(year + "-" + (month + 1) + "-" + day), 7);
        tempLong = timeStrToSecond(startTime);
        endTime = getDateDelay(tempLong, 6);
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        cityList = getIntent().getStringArrayListExtra("cityList");
        // The adapter is set only when the passed list has entries.
        if (cityList.size() > 0) {
            spn_hospital_area.setAdapter(new MyAdapter1(this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, cityList));
        }
        getInfo();
    }

    /**
     * 获取被保人信息
     */
    private void getInfo() {
        showDialog("正在加载中，请稍后...");
        // Looks up the insured person by app.InsuredID; a null response, empty Results or null
        // first element leaves the form as it is.
        int id = app.InsuredID;
        JSONObject object = new JSONObject();
        object.put("InsuredID", id);
        app.post("InsuredFilter", object, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                pd.dismiss();
                if (json == null) {
                    return;
                }
                JSONArray results = json.getJSONArray("Results");
                if (results == null || results.isEmpty()) {
                    return;
                }
                JSONObject object = results.getJSONObject(0);
                if (object == null) {
                    return;
                }
                et_name.setText(object.getString("Name"));
                tv_sex.setText(object.getString("Sex"));
                // Birth is read as seconds since the epoch; the helper multiplies it by 1000
                // before formatting.
                long birthTime = object.getLong("Birth");
                String birthday = getDateTimeFromMillisecond(birthTime);
                tv_birth.setText(birthday);
                et_certificates_num.setText(object.getString("IDCardNo"));
                et_phone.setText(object.getString("Tel"));
            }
        }, (error) -> {
            pd.dismiss();
            app.pop(this, error);
        });
    }

    /**
     * The argument is multiplied by 1000, so it is treated as seconds since the epoch, not
     * milliseconds; the result is formatted as yyyy-MM-dd in the default time zone. Example: 86400
     * becomes 86,400,000 ms, one day after the epoch.
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = simpleDateFormat.format(new Date(millisecond * 1000L));
        return dateTime;
    }

    private void setViewListener() {
        tvStartTime.setOnClickListener(v -> {
            //创建日期选择器对象,当选择某个日期后，会调用一个回调函数，DatePickerDialog.OnDateSetListener
            DatePickerDialog datePickerDialog = new DatePickerDialog(AppointOrderActivity2.this, (view, year1, month1, dayOfMonth) -> {
                // The picked date is kept unpadded (month1 is 0-based, hence the +1). The end date
                // is set 7 days later, one day more than the default window's 6, and both labels
                // are updated.
                FinalStartTime =year1 + "-" + (month1 + 1) + "-" + dayOfMonth;
                FinalEndTime = getDateDelay(timeStrToSecond(FinalStartTime), 7);
                tvStartTime.setText(FinalStartTime);
                tvEndTime.setText(FinalEndTime);
            }, year, month, day);
            // Days before the default start date, a week from today, cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(tempLong);//设置要显示的minDate
            datePickerDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        spn_hospital_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row view is restyled to the form colour at 15sp; MyAdapter1
                // inflates rows at 16sp.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.appoint_order_textcolor));
                tv.setTextSize(15.0f);
                spn_hospital_area.setSelection(position);
                // The raw position is kept, so 0 still means the placeholder row.
                hospital_district = position;
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_hospital_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.appoint_order_textcolor));
                tv.setTextSize(15.0f);
                hospital_department = position;
                Resources res = getResources();
                // The name is fetched by position from this array, so the array has to be ordered
                // like the spinner's rows.
                String[] citise = res.getStringArray(R.array.Appoint_hospital_department);
                department = citise[position];
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject object = new JSONObject();
                object.put("InsuredID", app.InsuredID);
                object.put("Name", et_name.getText().toString());
                object.put("Sex", tv_sex.getText().toString());
                object.put("Birthdate", tv_birth.getText().toString());
                object.put("IDCardNo", et_certificates_num.getText().toString());
                object.put("Tel", et_phone.getText().toString());
                // Checks run area first, then department; each failure shows a prompt, records the
                // click and returns without posting.
                if (hospital_district != 0) {
                    // Sends the selected list entry itself, the region name string.
                    object.put("AreaName", spn_hospital_area.getSelectedItem());
                } else {
                    app.pop(AppointOrderActivity2.this, "请选择就诊地区");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (hospital_department != 0) {
                    object.put("Department", department);
                } else {
                    app.pop(AppointOrderActivity2.this, "请选择就诊科室");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // startTime
                if(TextUtils.isEmpty(FinalStartTime)){
                    object.put("BeginTime", startTime);
                }else {
                    object.put("BeginTime", FinalStartTime);
                }
                if(TextUtils.isEmpty(FinalEndTime)){
                    object.put("EndTime", endTime);
                }else {
                    object.put("EndTime", FinalEndTime);
                }
                object.put("Symptom", et_state.getText().toString());
                object.put("OrderTpye", 1);
                // The progress dialog is dismissed in both the success and the error callback.
                CustomProgressDialog.show(AppointOrderActivity2.this, "正在加载中，请稍后...", true, null);
                app.post("AppointmentOrderCreate", object, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();
                        if (json == null) {
                            return;
                        }

                        // Code 0 means success and opens the closing dialog; any other code shows
                        // the server's Message in a Snackbar and leaves the form open for another
                        // try.
                        int code = json.getIntValue("Code");
                        if (code != 0) {
                            Snackbar.make(et_certificates_num, json.getString("Message"), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        showDialog();
                    }
                }, (error) -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(AppointOrderActivity2.this, error);
                });
                // On the posting path the click is recorded right after the request is sent, not
                // after it completes.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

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
    /**
     * 将时间字符串转换成时间戳
     */
    public static Long timeStrToSecond(String s) {
        // Returns milliseconds since the epoch at local midnight of the parsed day, not seconds.
        // Unpadded month and day, as built in initView and the picker, also parse. A string that
        // fails to parse prints the stack trace and yields -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Long re = -1L;
        try {
            date = sdf.parse(s);
            re = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * 根据开始日期，延时num天，并返回延时后的日期对应的字符串形式。
     */
    public static String getDateDelay(long milliseconds, int num) {
        Date date = null;
        // The day offset is computed in int arithmetic before it is added; num 7 adds 604,800,000
        // ms, num 6 adds 518,400,000 ms.
        milliseconds = milliseconds + (num * 24 * 60 * 60 * 1000);
        date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String temp = simpleDateFormat.format(date);
        return  temp;
    }


    //点击Edittext之外的地方，收起键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, a touch only hides the keyboard and returns the result of the
        // hide call, skipping super.onTouchEvent; otherwise the default handling runs.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 头部的返回按钮
     */
    @Override
    public void iv_click(View view) {
        // Only the confirm callback closes the screen; dismissing the dialog keeps the form.
        com.fenvotor.march.insuranceclaims.util.AlertDialogUtils.getInstance().showDialog(this, "还未提交，确定退出吗？", R.mipmap.ic_launcher,
                new AlertDialogUtils.DialogCallBack() {
                    @Override
                    public void exectEvent() {
                        AppointOrderActivity2.this.finish();
                    }
                });

    }


    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press opens the same confirmation as the header button, and the method
        // returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            com.fenvotor.march.insuranceclaims.util.AlertDialogUtils.getInstance().showDialog(this, "还未提交，确定退出吗？", R.mipmap.ic_launcher,
                    new AlertDialogUtils.DialogCallBack() {
                        @Override
                        public void exectEvent() {
                            AppointOrderActivity2.this.finish();
                        }
                    });
        }
        return false;
    }

    /**
     * 弹出Dialog
     */
    final void showDialog() {
        // The dialog cannot be cancelled, so the confirm button is the only way out; it dismisses
        // the dialog and closes the screen.
        new AlertDialog.Builder(this)
                .setMessage("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢")
                .setTitle("温馨提示")
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        AppointOrderActivity2.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                })

                .show();

    }

    /**
     * 适配器
     * spn_hospital_area
     */
    private class MyAdapter1 extends ArrayAdapter {
        /**
         * Row layout and text view id from the constructor; getView inflates the layout and fills
         * that text view from mCityList.
         */
        private int resource;
        private int textViewResourceId;
        private LayoutInflater infalter;
        private List<String> mCityList;


        public MyAdapter1(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
            this.mCityList = objects;
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            infalter = LayoutInflater.from(context);

        }

        /**
         * ListView滚动是调用
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates the row layout otherwise, then
            // sets each row's text to the list entry at position, at 16sp.
            if (convertView == null) {
                convertView = infalter.inflate(resource, null);
            }
            TextView tv = (TextView) convertView.findViewById(textViewResourceId);
            tv.setText(mCityList.get(position));
            tv.setTextSize(16f);
            return convertView;
        }

        @Override
        public int getCount() {
            // Counts mCityList, the same list that was passed to the superclass.
            return mCityList.size();
        }


    }
}
