/*
 * Collects an appointment bean from the launching intent, lets the user pick one or two guide
 * service types on a chooser screen, and shows each type's price, its remaining free uses and the
 * summed total. Prices and counts arrive in onActivityResult after reservationClick starts the
 * chooser with REQUEST_CODE, and a type still within its free allowance is priced at zero.
 * paymentClick keeps the three payment checkboxes mutually exclusive. Both confirm paths rebuild
 * the bean from the copied fields and open GuidePaymentDetermineActivity under SER_DATA; only
 * orderClick also writes the last returned counts back to app.me.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.pliccbean.GuideAppointmentBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

@ContentView(R.layout.activity_guide_payment)
public class GuidePaymentActivity extends ICActivity {

    /**
     * Passed to startActivityForResult in reservationClick and matched again in onActivityResult,
     * which ignores results under any other code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Extra key shared with GuidePaymentDetermineActivity, which reads the bean back under this
     * same name.
     */
    public static final String SER_DATA = "GuidePaymentData";

    @ViewInject(R.id.cb_Alipay)
    private CheckBox cb_Alipay;
    @ViewInject(R.id.cb_WeChat)
    private CheckBox cb_WeChat;
    @ViewInject(R.id.cb_bank_card)
    private CheckBox cb_bank_card;

    @ViewInject(R.id.tv_style)
    private TextView tv_style;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_style02)
    private TextView tv_style02;
    @ViewInject(R.id.tv_price02)
    private TextView tv_price02;

    @ViewInject(R.id.rl_style02)
    private RelativeLayout rl_style02;

    @ViewInject(R.id.tv_count01)
    private TextView tv_count01;
    @ViewInject(R.id.tv_count02)
    private TextView tv_count02;

    @ViewInject(R.id.tv_amount)
    private TextView tv_amount;
    @ViewInject(R.id.tv_paid)
    private TextView tv_paid;

    @ViewInject(R.id.rl_determine)
    private RelativeLayout rl_determine;

    /**
     * Bean received under the "GuideData" extra. Its values are copied into the fields below so
     * that a fresh bean can be built for the next screen.
     */
    private GuideAppointmentBean bean;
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
     * Held as int indexes and passed on unchanged; the next screen applies them as spinner
     * positions.
     */
    private int hospital_name;
    private int hospital_department;

    /**
     * Both are set to the same sum of the two effective prices in onActivityResult, and both stay
     * 0 until a result arrives.
     */
    private double paid;
    private double amount;

    /**
     * Counts and prices from the latest chooser result. A price is zeroed here when its matching
     * count is 3 or less.
     */
    private int style01_count;
    private int style02_count;
    private double style_price;
    private double style_price02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        // There is no null check, so the screen must be started with a GuideAppointmentBean under
        // "GuideData", or the getter calls below throw.
        bean =(GuideAppointmentBean) getIntent().getSerializableExtra("GuideData");
        name = bean.getName();
        sex = bean.getSex();
        birth = bean.getBirth();
        certificates = bean.getCertificates();
        certificatesNum = bean.getCertificatesNum();
        phone = bean.getPhone();
        need = bean.getNeed();
        state = bean.getState();
        hospital_name = bean.getHospital_name();
        hospital_department = bean.getHospital_department();
        doctor_name = bean.getDoctor_name();
        pay_type = bean.getPay_type();
        hos_state = bean.getHos_state();
        time = bean.getTime();

        // Shows the remaining free uses from the app.me counter as 3 minus the uses made: 0 shows
        // 3, 1 shows 2 and 2 shows 1. A count of 3, or any other value, hides the label.
        if (app.me.style01_count == 0){
            tv_count01.setVisibility(View.VISIBLE);
            tv_count01.setText("免费次数：3");
        }else if (app.me.style01_count == 1){
            tv_count01.setVisibility(View.VISIBLE);
            tv_count01.setText("免费次数：2");
        }else if (app.me.style01_count == 2){
            tv_count01.setVisibility(View.VISIBLE);
            tv_count01.setText("免费次数：1");
        }else if (app.me.style01_count == 3){
            tv_count01.setVisibility(View.GONE);
        }else {
            tv_count01.setVisibility(View.GONE);
        }

        // Applies the same mapping to the second type's counter.
        if (app.me.style02_count == 0){
            tv_count02.setVisibility(View.VISIBLE);
            tv_count02.setText("免费次数：3");
        }else if (app.me.style02_count == 1){
            tv_count02.setVisibility(View.VISIBLE);
            tv_count02.setText("免费次数：2");
        }else if (app.me.style02_count == 2){
            tv_count02.setVisibility(View.VISIBLE);
            tv_count02.setText("免费次数：1");
        }else if (app.me.style02_count == 3){
            tv_count02.setVisibility(View.GONE);
        }else {
            tv_count02.setVisibility(View.GONE);
        }

        // The listener is wired after the bean fields are filled, because its click handler reads
        // them.
        setViewListener();

        // The translucent status flag is set only from API 19. The tint manager then colours the
        // status bar area with the pink title colour.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the chooser is handled; a cancel or any other code leaves
        // the screen as it was.
        if (requestCode == REQUEST_CODE && resultCode == 1){
            Bundle bundle = data.getExtras();
            String style = bundle.getString("style_name");
            if (style == null || style.isEmpty()){
                tv_style.setText("预约陪诊类型");
            }else {
                tv_style.setText(style.trim());
            }

            // Bundle.getDouble returns 0.0 and getInt returns 0 for a missing key, so an absent
            // price counts as no price and an absent count counts as 0.
            style_price =bundle.getDouble("style_price");
            style01_count = bundle.getInt("style01_count");
            style02_count = bundle.getInt("style02_count");
            // A nonzero price is shown, but it is forced to 0 while the count is 3 or less.
            // Example: price 50.0 with count 4 shows "￥ 50.0"; with count 2 it shows "￥ 0.0" and
            // style_price becomes 0.
            if (style_price != 0){
                tv_price.setVisibility(View.VISIBLE);
                if (style01_count <= 3){
                    tv_price.setText("￥ 0.0");
                    style_price = 0;
                }else {
                    tv_price.setText("￥ "+String.valueOf(style_price));
                }
            }else {
                tv_price.setVisibility(View.GONE);
                tv_price.setText("￥ 0.0");
            }
            // The second type is optional, and an empty or missing name hides its whole row.
            String style02 = bundle.getString("style_name02");
            if (style02 == null || style02.isEmpty()){
                rl_style02.setVisibility(View.GONE);
                tv_style02.setText("");
            }else {
                rl_style02.setVisibility(View.VISIBLE);
                tv_style02.setText(style02.trim());
            }
            style_price02 =bundle.getDouble("style_price02");
            // Uses the same free-use rule as the first type. tv_price02 is never hidden here,
            // because the name check above sets its row's visibility.
            if (style_price02 != 0){
                if (style02_count <= 3){
                    tv_price02.setText("￥ 0.0");
                    style_price02 = 0;
                }else {
                    tv_price02.setText("￥ "+String.valueOf(style_price02));
                }
            }else {
                tv_price02.setText("￥ 0.0");
            }
            // The totals use the effective prices after zeroing. Example: a first price of 50.0 at
            // count 4 plus a second of 30.0 at count 2 gives 50.0 for both amount and paid.
            amount = style_price+style_price02;
            paid = style_price+style_price02;
            tv_amount.setText("￥ "+String.valueOf(amount));
            tv_paid.setText("￥ "+String.valueOf(paid));
            // The free-use labels now follow the returned counts rather than app.me, and any count
            // of 3 or more hides the label.
            if (style01_count == 0){
                tv_count01.setVisibility(View.VISIBLE);
                tv_count01.setText("免费次数：3");
            }else if (style01_count == 1){
                tv_count01.setVisibility(View.VISIBLE);
                tv_count01.setText("免费次数：2");
            }else if (style01_count == 2){
                tv_count01.setVisibility(View.VISIBLE);
                tv_count01.setText("免费次数：1");
            }else {
                tv_count01.setVisibility(View.GONE);
            }

            if (style02_count == 0){
                tv_count02.setVisibility(View.VISIBLE);
                tv_count02.setText("免费次数：3");
            }else if (style02_count == 1){
                tv_count02.setVisibility(View.VISIBLE);
                tv_count02.setText("免费次数：2");
            }else if (style02_count == 2){
                tv_count02.setVisibility(View.VISIBLE);
                tv_count02.setText("免费次数：1");
            }else {
                tv_count02.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The confirm row opens the determine screen with a bean rebuilt from the fields copied in
     * onCreate. Unlike orderClick, it leaves the app.me counters untouched.
     */
    private void setViewListener(){
        rl_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideAppointmentBean bean = new GuideAppointmentBean(name,sex,birth,certificates,certificatesNum,phone,
                        hospital_name,hospital_department,need,state,doctor_name,pay_type,hos_state,time);
                Intent intent = new Intent(GuidePaymentActivity.this,GuidePaymentDetermineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(SER_DATA,bean);
                intent.putExtras(bundle);
                GuidePaymentActivity.this.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Opens the service-type chooser, whose answer comes back through onActivityResult under
     * REQUEST_CODE.
     */
    public void reservationClick(View view){
        Intent intent = new Intent();
        intent.setClass(this, AppointmentRegistrationStyleActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }

    public void orderClick(View view){
        // Stores the counts from the last chooser result in app.me, which onCreate reads the next
        // time this screen is built. If no result came back, both are written as 0.
        app.me.style01_count = style01_count;
        app.me.style02_count = style02_count;

        GuideAppointmentBean bean = new GuideAppointmentBean(name,sex,birth,certificates,certificatesNum,phone,
                hospital_name,hospital_department,need,state,doctor_name,pay_type,hos_state,time);
        Intent intent = new Intent(this,GuidePaymentDetermineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SER_DATA,bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Gives the three checkboxes radio-button behaviour: checking one unchecks the other two.
     * Unchecking a box changes nothing else, so it is possible for none to be checked.
     */
    public void paymentClick(View view){
        switch (view.getId()){
            case R.id.cb_Alipay:
                if (cb_Alipay.isChecked()){
                    cb_WeChat.setChecked(false);
                    cb_bank_card.setChecked(false);
                }
                break;

            case R.id.cb_WeChat:
                if (cb_WeChat.isChecked()){
                    cb_Alipay.setChecked(false);
                    cb_bank_card.setChecked(false);
                }
                break;

            case R.id.cb_bank_card:
                if (cb_bank_card.isChecked()){
                    cb_WeChat.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window's layout params, and setAttributes
     * applies the edited flags to the window.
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
