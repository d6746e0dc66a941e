/*
 * Shows the signed-in user's profile from the shared app.me record and links to the phone and
 * address editors. onCreate reads the stored phone number from preferences before initView fills
 * the labels. The phone row either prepares app.me for an edit and opens UpdateInsuredInfo, or
 * shows a hint when editing is not allowed.
 */
package com.altetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.Address;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UpdateInsuredInfo;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

public class UserInfoActivity extends NewBaseActivity implements View.OnClickListener {
    private ImageView mToBackBtn;
    private TextView mUserNameTv;
    private TextView mConpanyNameTv;
    private TextView mIdcardNoTv;
    private TextView mPhoneNumberTv;
    private RelativeLayout mToResetPhoneNumberTv;
    private RelativeLayout mToReceingAddressTv;
    private App app;
    /**
     * Phone number read from preferences under "TEL", empty when absent; it replaces app.me.Tel
     * when a phone edit starts.
     */
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_activity);
        tel= (String) SPUtils.getParam(UserInfoActivity.this,"TEL","");
        app = (App)getApplication();
        initView();
    }

    private void initView() {
        mToBackBtn = (ImageView) findViewById(R.id.toBackBtn);
        mToBackBtn.setOnClickListener(this);
        mUserNameTv = (TextView) findViewById(R.id.userNameTv);
        mConpanyNameTv = (TextView) findViewById(R.id.conpanyNameTv);
        mIdcardNoTv = (TextView) findViewById(R.id.idcardNoTv);
        mPhoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
        mToResetPhoneNumberTv = (RelativeLayout) findViewById(R.id.toResetPhoneNumberTv);
        mToResetPhoneNumberTv.setOnClickListener(this);
        mToReceingAddressTv = (RelativeLayout) findViewById(R.id.toReceingAddressTv);
        mToReceingAddressTv.setOnClickListener(this);
        mPhoneNumberTv.setText(app.me.Tel);
        mUserNameTv.setText(app.me.RealName);
        mConpanyNameTv.setText(app.me.CompanyName);
        // For PCompanyID 261 the first three characters of IDCardNo are dropped, so "ABC12345"
        // shows as "12345". substring(3) throws if the string is shorter than three characters.
        if (app.me.PCompanyID==261) {     //  身份证号
            mIdcardNoTv.setText(app.me.IDCardNo.substring(3));
        } else {
            mIdcardNoTv.setText(app.me.IDCardNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toBackBtn:
                 finish();
                break;
            case R.id.toResetPhoneNumberTv:
                // Only the value 1 allows editing; any other value shows the static-phone hint.
                if (app.me.canEditPhone==1) {   //  可以修改号码
                    // These three writes set shared state on app.me before UpdateInsuredInfo
                    // starts, so they must stay ahead of startActivity.
                    app.me.currentUpdate = "Tel";
                    app.me.Tel = tel;
                    // currentValue is read after Tel is reassigned, so it equals the stored
                    // preference value, not the number shown on screen.
                    app.me.currentValue = app.me.Tel;
                    startActivity(new Intent(UserInfoActivity.this,UpdateInsuredInfo.class));
                }else{
                    hintDialog(R.string.Console_static_phone);
                }
                break;
            case R.id.toReceingAddressTv:
                startActivity(new Intent(UserInfoActivity.this,Address.class));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
    public void hintDialog(int hint){
        // Builds a fresh dialog on each call, with a fixed title and the launcher icon.
        String hinttext=getString(hint);
        SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetDialog.setTitleText("提示：");
        sweetDialog.setContentText(hinttext);
        sweetDialog.setCustomImage(R.mipmap.ic_launcher);
        sweetDialog.show();
    }
}
