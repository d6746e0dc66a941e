/*
 * Collects a guided hospital appointment request and posts it to the server. Personal fields are
 * pre-filled from the signed-in user, and three spinners form a province, city and hospital
 * cascade that getDatas fills from the GetProvincialCity endpoint. Choosing a province loads its
 * cities, the first city's hospitals are then loaded, and the spinner listeners record each choice
 * in shared fields. The submit button either opens the dialer or, for other company IDs, validates
 * the form, builds a GuideAppointmentBean and passes it to submitAppointInfo, which posts
 * AppointmentOrderCreate. The adapters wrap the same list objects that getDatas clears and
 * refills, so the spinners change whenever notifyDataSetChanged is called.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.City;
import com.fenvotor.march.insuranceclaims.bean.Hospital;
import com.fenvotor.march.insuranceclaims.bean.Province;
import com.fenvotor.march.insuranceclaims.bean.pliccbean.GuideAppointmentBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.util.RegexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@ContentView(R.layout.activity_guide_appointment)
public class GuideAppointmentActivity extends ICActivity {

    @ViewInject(R.id.et_name) private EditText et_name;
    @ViewInject(R.id.tv_sex) private TextView tv_sex;
    @ViewInject(R.id.tv_birth) private TextView tv_birth;
    @ViewInject(R.id.tv_certificates) private TextView tv_certificates;
    @ViewInject(R.id.et_certificates_num) private EditText et_certificates_num;
    @ViewInject(R.id.et_phone) private EditText et_phone;
    @ViewInject(R.id.tv_time) private TextView tv_time;
    @ViewInject(R.id.et_need) private EditText et_need;
    @ViewInject(R.id.et_state) private EditText et_state;
    @ViewInject(R.id.btn_submit) private Button btn_submit;
    @ViewInject(R.id.statusLayout) private LinearLayout statusLayout;

    @ViewInject(R.id.tv_pay_type) private TextView tv_pay_type;// 医保类型
    @ViewInject(R.id.et_doctor_name) private TextView et_doctor_name;//意向医生
    @ViewInject(R.id.tv_hos_state) private TextView tv_hos_state;//就诊形态
    @ViewInject(R.id.spn_hospital_province)private Spinner spn_hospital_province;//意向地区
    @ViewInject(R.id.spn_hospital_city) private Spinner spn_hospital_city;//意向城市
    @ViewInject(R.id.spn_hospital_name) private  Spinner spn_hospital_name;//意向医院
    @ViewInject(R.id.spn_hospital_department) private  Spinner spn_hospital_department;//意向科室

    private Calendar calendar;
    private Date myDate;
    /**
     * The m-prefixed personal values are first copied from the pre-filled views in initView and
     * read again from the views on each submit. mProvinceName, mCityName, mHospitalName and
     * mHospitalDepartment hold the current spinner choices that the requests use.
     */
    private String name,sex,birth,certificatesNum,phone,time,hos_state,pay_type,certificates,mName,mSex,mBirth,mIdCardNun,
            mTel,mRequirement,mSymptom,doctor_name,hospitalDatas,mHospitalName,mCityName,mHospitalDepartment;

    /**
     * hospital_department is the index of the selected department and is passed into the bean on
     * submit.
     */
    private int hospital_name,hospital_department;

    /**
     * provence, city and hospital are set by the spinner listeners. city and hospital go back to
     * null when a city query returns no rows.
     */
    private Province provence;//记录已选的省
    private City city;//记录已选的市
    private Hospital hospital;//记录已选的医院

    public final static String SER_KEY = "GuideData";
    private LinkedList<GuideAppointmentBean> listData;

    private ArrayAdapter<Province> adapterProvince;
    /**
     * These tags tell getDatas which list a response fills and which spinner to refresh. They are
     * compared with equals.
     */
    private static final String PROVINCE_TAG = "province_tag";
    private static final String CITY_TAG = "city_tag";
    private static final String HOSPITAL_TAG = "hospital_tag";

    String mProvinceName;
    private ArrayAdapter<City> adapterCity;
    private ArrayAdapter<Hospital> adapterHospital;

    /**
     * Each list is the backing list of its ArrayAdapter. The lists must be cleared and refilled in
     * place, never reassigned, or the spinners keep showing the old objects.
     */
    ArrayList<Province> provinceList = new ArrayList<>();
    ArrayList<City> cityList = new ArrayList<>();
    ArrayList<Hospital> hospitalList = new ArrayList<>();

    ArrayList<String> provinceStrListTemp = new ArrayList<>();
    ArrayList<String> cityStrListTemp = new ArrayList<>();
    ArrayList<String> hospitalStrListTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, which reads and writes the injected views.
        ViewUtils.inject(this);

        initView();
        setViewListener();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);

        // For company ID 77 the status block is hidden and the button shows a call prompt.
        // setViewListener checks the same ID, so the button keeps its dial action instead of
        // submitting.
        if (app.me.PCompanyID == 77){
            statusLayout.setVisibility(View.GONE);
            btn_submit.setText("如需预约，请拨打：4000000000");
        }
        // Starts the cascade. The province query sends empty province and city values, and later
        // levels are requested by the spinner listeners.
        getDatas("Provice", "", "", PROVINCE_TAG);
    }

    /**
     * Posts AreaType, Provice, City and the company ID, and on success fills the list chosen by
     * tag. For example, picking a province P sends AreaType "City", Provice P and an empty City,
     * and the reply's "City" strings become cityList. A network error only shows a popup.
     */
    final void getDatas(String areaType,String provice,String city,final String tag) {
        JSONObject params = new JSONObject();
        params.put("AreaType",areaType);
        params.put("Provice",provice);
        params.put("City",city);
        params.put("PCompanyID",app.me.PCompanyID);

        app.post("GetProvincialCity",params, object -> {
           // A null response is dropped silently: no list changes and no message.
           if (object == null) return;

           JSONArray array = object.getJSONArray("Results");
           // Lists are cleared when results arrive. An empty city result also clears the cities
           // and hospitals; other empty results keep the previous entries on screen. Every empty
           // result shows the no-data message.
           if (array.size() > 0){
               // Only the tagged list is cleared, and only after a non-empty result has arrived.
               if (tag.equals(PROVINCE_TAG)) provinceList.clear();
               else if (tag.equals(CITY_TAG)) cityList.clear();
               else if (tag.equals(HOSPITAL_TAG)) hospitalList.clear();
               for(int i = 0; i < array.size(); i++){
                   JSONObject jo = (JSONObject)array.get(i);
                   if (tag.equals(PROVINCE_TAG)){
                       String provinceName = jo.getString("Province");
                       Province province = new Province();
                       province.setProvinceName(provinceName);
                       provinceList.add(province);
                   }else if (tag.equals(CITY_TAG)){
                       String cityName = jo.getString("City");
                       City city1 = new City();
                       city1.setCityName(cityName);
                       cityList.add(city1);
                   }else if (tag.equals(HOSPITAL_TAG)){
                       String hospital = jo.getString("HospitalName");
                       Hospital hospital1 = new Hospital();
                       hospital1.setHospitalName(hospital);
                       hospitalList.add(hospital1);
                   }
               }

               if (tag.equals(PROVINCE_TAG)){
                   // The adapter is created on the first non-empty result. Later results refill
                   // the same list, so notifying the adapter is enough.
                   if (adapterProvince == null ){
                       adapterProvince = new ArrayAdapter<> ( this, android.R.layout.simple_spinner_dropdown_item, provinceList );
                       spn_hospital_province.setAdapter ( adapterProvince );
                   }else  adapterProvince.notifyDataSetChanged ();
               }else if (tag.equals (CITY_TAG)){
                   // Attaches the shared cityList object to the province entry whose name is == to
                   // the requested provice. Because the object is shared, later clears of cityList
                   // also empty that entry.
                   if (JudgeNullUtil.iList(provinceList)){
                       for (int i = 0; i < provinceList.size(); i++) {
                           if (provice == provinceList.get (i).getProvinceName () ){
                               provinceList.get (i).setCityList (cityList);
                           }
                       }
                   }
                  if (adapterCity == null ){
                      adapterCity = new ArrayAdapter<> ( this, android.R.layout.simple_spinner_dropdown_item, cityList );
                      spn_hospital_city.setAdapter ( adapterCity );
                  }else  adapterCity.notifyDataSetChanged ();

                  // After cities load, the first city is selected and recorded so that mCityName
                  // is set even if the user never touches the city spinner.
                  try{
                      if (cityList.size() > 0){
                          spn_hospital_city.setSelection(0);
                          this.city = cityList.get(0);
                          mCityName = this.city.getCityName();
                          // 默认加载第一个城市的医院
                          Handler handler = new Handler (){
                              @Override
                              public void handleMessage (Message msg) {
                                  switch (msg.arg1) {
                                      case 0:
                                          // mProvinceName and cityList.get(0) are read when the
                                          // message is handled, not when it was posted.
                                          getDatas("Hospital",mProvinceName,cityList.get(0).getCityName(),HOSPITAL_TAG);
                                          break;
                                      default:
                                          break;
                                  }
                              }
                          };

                          new Thread (new Runnable () {
                              @Override
                              public void run() {
                                  Message message = handler.obtainMessage ();
                                  message.arg1 = 0;
                                  handler.sendMessage (message);
                              }
                          }).start ();
                      }
                  }catch(Exception e){
                      // Any exception in this block is printed and otherwise ignored, and the rest
                      // of the callback goes on.
                      e.printStackTrace ();
                  }
               }else if (tag.equals (HOSPITAL_TAG)){
                   // Here city is the String parameter of getDatas, not the City field. The
                   // hospital list is stored on the city entry whose name is == to it.
                   if (JudgeNullUtil.iList(cityList)){
                       for (int i = 0; i < cityList.size(); i++) {
                           if (city == cityList.get (i).getCityName () ){
                               cityList.get (i).setCityList (hospitalList);
                           }
                       }
                   }

                   if (adapterHospital == null ){
                       adapterHospital = new ArrayAdapter<> ( this, android.R.layout.simple_spinner_dropdown_item, hospitalList );
                       spn_hospital_name.setAdapter ( adapterHospital );
                   }else  adapterHospital.notifyDataSetChanged ();
               }
           }else {
               if (tag.equals(CITY_TAG)){
                   cityList.clear();
                   hospitalList.clear();
                   // this. is needed because the parameter city hides the field.
                   this.city = null;
                   hospital = null;
                   mCityName = null;
                   mHospitalName = null;
                   if (adapterCity != null) adapterCity.notifyDataSetChanged ();
                   if (adapterHospital != null) adapterHospital.notifyDataSetChanged ();
               }
               // Runs for every empty result, whatever the tag.
               app.pop ( this,R.string.Global_no_data );
           }
        },error -> app.pop ( this,error ));
    }

    /**
     * Fills the form from app.me, defaults the certificate type to ID card, and installs the four
     * spinner selection listeners.
     */
    private void initView() {
        calendar = Calendar.getInstance();
        listData = new LinkedList<>();
        //基本信息
        et_name.setText(app.me.RealName);
        tv_sex.setText(app.me.Sex);
        et_certificates_num.setText(app.me.IDCardNo);
        et_phone.setText(app.me.CodeTel);
        tv_certificates.setText("身份证");
        tv_birth.setText(app.me.BirthDay);
        mName = et_name.getText().toString();
        mSex = tv_sex.getText().toString();
        mBirth = tv_birth.getText().toString();
        mIdCardNun = et_certificates_num.getText().toString();
        mTel = et_phone.getText().toString();

        spn_hospital_province.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If the guard fails, provence keeps its earlier value, so the city request below
                // reuses the previous province name.
                if (JudgeNullUtil.iList(provinceList))
                    provence = provinceList.get(i);

                if (provence != null)
                    mProvinceName = provence.getProvinceName();
                // Every province selection reloads the cities. A non-empty reply then selects the
                // first city and loads its hospitals.
                getDatas("City",mProvinceName,"",CITY_TAG);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );
        spn_hospital_city.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same guarded pattern as the province listener. The hospital query uses the
                // province name stored when the province was chosen.
                if (JudgeNullUtil.iList(cityList))
                    city = cityList.get(i);

                if (city != null)
                    mCityName = city.getCityName();
                getDatas("Hospital",mProvinceName,mCityName,HOSPITAL_TAG);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );
        spn_hospital_name.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only records the chosen hospital and sends no request. mHospitalName is what
                // submitAppointInfo sends as "Hospital".
                if (JudgeNullUtil.iList(hospitalList))
                    hospital = hospitalList.get (i);

                if (hospital != null)
                    mHospitalName = hospital.getHospitalName();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );

        spn_hospital_department.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The department item is cast to String, so this spinner's entries must be
                // strings. submitAppointInfo compares the selected text with the placeholder
                // "请选择科室".
                hospital_department = i;
                mHospitalDepartment = (String) spn_hospital_department.getSelectedItem();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );
    }

    /**
     * Wires the tap-to-choose text fields, the ID number input rules and the submit button.
     */
    private void setViewListener() {
        tv_sex.setOnClickListener(v -> {
            showSingleChoiceDialog("请选择性别",new String[]{"男",
                    "女"},tv_sex);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        tv_birth.setOnClickListener(v -> {
            showDateChoiceDialog(tv_birth);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_certificates.setOnClickListener(v -> {
            showSingleChoiceDialog("请选择证件类型",
                    new String[]{"身份证", "其他"},
                    tv_certificates);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // The key listener limits typing to digits and X/x. The filter below adds a whitelist
        // check and a position rule for X.
        et_certificates_num.setInputType(InputType.TYPE_CLASS_TEXT);
        et_certificates_num.setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
        final List<String> idCardList = Arrays.asList(AppConstant.IDCARD);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

                // Returning "" drops the whole inserted chunk, so a paste with one bad character
                // is rejected entirely. Returning null keeps the input unchanged.
                for (int j = 0; j < charSequence.toString().length(); j++) {

                    if (!idCardList.contains(String.valueOf(charSequence.charAt(j)))) {
                        return "";
                    }

                    // X 只允许出现在第18位
                    if (et_certificates_num.getText().toString().length() < 17) {
                        if ("x".equals(String.valueOf(charSequence.charAt(j))) ||
                                "X".equals(String.valueOf(charSequence.charAt(j)))) {

                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // LengthFilter(18) runs first and cuts input that would pass 18 characters, then the
        // custom filter checks what is left.
        et_certificates_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), filter});

        tv_pay_type.setOnClickListener(v-> {
            showSingleChoiceDialog("请选择医保类型",new String[]{"自费",
                    "医保"}, tv_pay_type);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_hos_state.setOnClickListener(v-> {
            showSingleChoiceDialog("请选择就诊形态",new String[]{"初诊",
                    "复诊"}, tv_hos_state);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_time.setOnClickListener(v -> {
            showDateChoiceDialog(tv_time);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The default action opens the dialer with the number filled in, without placing a call.
        // setOnClickListener replaces a listener, so for other company IDs the block below
        // overrides this one.
        btn_submit.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (app.me.PCompanyID != 77) {
            btn_submit.setOnClickListener(v -> {
                HashMap<String, String> hashMap = new HashMap<>();
                // All form values are re-read here, so edits made after initView are used.
                mName = et_name.getText().toString();
                mSex = tv_sex.getText().toString();
                mBirth = tv_birth.getText().toString();
                mIdCardNun = et_certificates_num.getText().toString();//证件号码
                mTel = et_phone.getText().toString();//电话号码
                time = tv_time.getText().toString();
                hos_state = tv_hos_state.getText().toString();//就诊形态
                pay_type = tv_pay_type.getText().toString();//医保类型
                certificates = tv_certificates.getText().toString();//证件类型
                mRequirement = et_need.getText().toString();
                mSymptom = et_state.getText().toString();
                doctor_name = et_doctor_name.getText().toString();//意向医生

                // Checks run in a fixed order: name, ID number not empty, ID number format, then
                // phone. The first failure shows a Snackbar and stops the submit. Other fields are
                // not validated and may be empty.
                if (!JudgeNullUtil.iStr(mName)) {
                    Snackbar.make(et_certificates_num, "姓名不能为空", Snackbar.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                hashMap.put("Name", mName);

                if (mSex.equals("男")) hashMap.put("Sex", "男");
                else if (mSex.equals("女")) hashMap.put("Sex", "女");

                if (JudgeNullUtil.iStr(mBirth)) hashMap.put("Birthdate", mBirth);

                if (!JudgeNullUtil.iStr(mIdCardNun)) {
                    Snackbar.make(et_certificates_num, "证件号码不能为空", Snackbar.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A non-empty number must also pass RegexUtil.isRealIDCard before the phone is
                // checked.
                if (!RegexUtil.isRealIDCard(mIdCardNun)) {
                    Snackbar.make(et_certificates_num, "证件号码有误，请确认。", Snackbar.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                hashMap.put("IDCardNo", mIdCardNun);

                if (!JudgeNullUtil.iStr(mTel)) {
                    Snackbar.make(et_certificates_num, "联系电话不能为空", Snackbar.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                hashMap.put("Tel", mTel);

                // The bean carries the form values into submitAppointInfo, where the department
                // check still applies.
                GuideAppointmentBean guideAppointmentBean = new GuideAppointmentBean(mName, mSex, time, hos_state, pay_type,
                        doctor_name, hospital_department, hospital_name, mSymptom, mRequirement, mTel, mIdCardNun,
                        certificates, mBirth);

                submitAppointInfo(guideAppointmentBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Builds the order JSON from the bean plus the spinner fields. If the department is still the
     * placeholder it returns before any request or progress dialog. The server reply decides
     * between an error Snackbar and the success dialog.
     */
    private void submitAppointInfo(GuideAppointmentBean bean) {
        JSONObject jo = new JSONObject();
        jo.put ( "InsuredID",app.InsuredID );
        jo.put("Name", bean.getName());
        jo.put("Birthdate", bean.getBirth());
        jo.put("IDCardNo", bean.getCertificatesNum());
        jo.put("Tel", bean.getPhone());
        jo.put("Requirement", bean.getNeed());
        jo.put("Symptom", bean.getState());
        jo.put("Hospital",mHospitalName);
        // The check comes after several puts but before posting, so a rejected form sends nothing.
        if (mHospitalDepartment.equals("请选择科室")){
            Snackbar.make ( et_certificates_num,"请选择科室",Snackbar.LENGTH_SHORT ).show();
            return;
        }
        jo.put("Department",mHospitalDepartment);
        jo.put("Doctor",bean.getDoctor_name ());
        jo.put("Sex",bean.getSex ());

        jo.put("HealthInsurance",bean.getPay_type ());
        jo.put("SeeDoctorType",bean.getHos_state ());

        jo.put("OrderState",0);
        jo.put("OrderTpye",2);

        // The progress dialog is dismissed in both callbacks, including the null-response path, so
        // it is never left showing after a reply.
        CustomProgressDialog.show ( this,"正在加载中，请稍后...",true,null);
        app.post ( "AppointmentOrderCreate",jo,object -> {
            CustomProgressDialog.dismissDialog ();
            if (object == null) return;

            // Code 0 means success. Any other code shows the server's Message text.
            if (object.getIntValue ( "Code" ) != 0){
                Snackbar.make ( et_certificates_num,object.getString ( "Message" ),Snackbar.LENGTH_SHORT ).show ();
            }else {
                showDialog ();
            }
        },error -> {
            CustomProgressDialog.dismissDialog ();
            app.pop ( this,error );
        });
    }

    private void showDialog() {
        // The dialog cannot be cancelled. Confirming is the only way out, and it closes this
        // activity.
        new AlertDialog.Builder(GuideAppointmentActivity.this)
                .setMessage("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢")
                .setTitle("温馨提示")
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("确认", ((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })).show();
    }

    //选择日期对话框
    private void showDateChoiceDialog(final TextView tv) {
        // The picker opens on the current date.
        myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialogDate = new DatePickerDialog(GuideAppointmentActivity.this, (datePicker, year1, month1, day1) -> {
            // The month from the picker is 0-based and the text is not zero-padded. For example,
            // month index 2 and day 7 become "…-3-7".
            String date = year1 + "-" + (month1 + 1) + "-" + day1;
            tv.setText(date);
        }, year, month, day);
        // 1000*60*60*24 is 86,400,000 ms, one day, which still fits in an int. Today and earlier
        // dates are therefore disabled for the visit time. The birth field has no minimum.
        if (tv != tv_birth)
            dialogDate.getDatePicker().setMinDate(new Date().getTime() + 1000 * 60 * 60 * 24);
        dialogDate.show();
    }

    //单选按钮对话框
    private void showSingleChoiceDialog(String title,final String[] items,TextView tv) {
        // Pre-checks the item matching the field's current text. For example, "女" with items
        // {"男","女"} gives 1.
        String oldChoiceText = tv.getText().toString();
        // If no item matches, oldChoice stays at items.length, one past the last index.
        int oldChoice = items.length;

        for (int i = 0; i < items.length; i++) {
            if (oldChoiceText.equals(items[i])) {
                oldChoice = i;
                break;
            }
        }

        // Picking an item writes it to tv and closes the dialog. Back is disabled, so "关闭" closes
        // it without changing tv.
        new AlertDialog.Builder(GuideAppointmentActivity.this,5).setTitle(title)
                .setSingleChoiceItems(items, oldChoice, ((dialog, which) -> {
                    tv.setText(items[which]);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })).setCancelable(false).setPositiveButton("关闭",null)
                .show();
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent status flag and keeps the other window flags.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) winParams.flags |= bits;
        else winParams.flags &= ~bits;
        win.setAttributes(winParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that no view consumed. While a view has focus, such a
        // touch hides the keyboard and returns the hide result instead of calling super.
        if(this.getCurrentFocus()!=null){
            InputMethodManager inputMethodManager =
                    (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

            return inputMethodManager.hideSoftInputFromWindow(
                    this.getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent ( event );
    }
}
