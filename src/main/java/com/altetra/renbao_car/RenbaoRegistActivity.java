/*
 * First registration step. The user enters a name, an 18-character ID card number, a phone number,
 * an SMS code and an invite code. Tapping the send-code button checks the phone, posts it to
 * member/GetVerificationCode, keeps the returned code and starts a 60-second countdown that locks
 * the button. Next compares the typed code with that stored value locally, packs all fields into a
 * RenbaoRegistEntity and hands it to RenbaoRegist2Activity, which completes the registration. No
 * request is sent by the next button itself.
 */
package com.altetra.renbao_car;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.renbao_car.entity.RenbaoRegistEntity;
import com.altetra.tool.TextTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

public class RenbaoRegistActivity extends NewBaseActivity implements View.OnClickListener {
    private Toolbar mToolBar;
    private EditText mNameEd;
    private EditText mIdcardEd;
    private EditText mYaoqingCodeEd;
    private Button mNextBtn;
    private EditText mIphoneNumberEd;
    private EditText mYanZhenCodeEd;
    private TextView mSendYanZhengCodeBtn;

    /**
     * Created in onCreate and started only after a successful code request; it must be cancelled
     * when the activity is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Code from the last successful request, null until one arrives; equals(null) is false, so the
     * next step is refused until a code has been fetched.
     */
    private String verificationCode;
    private App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbaocai_regist_activity);
        app = (App) getApplication();
        initView();
        setToolbar(mToolBar, "注册", true);
        // 60000 ms in total with 1000 ms steps; onTick receives the remaining millis, so 59000
        // shows "59S", and integer division drops the fraction.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Disabled on each tick so a second code request cannot start while the countdown
                // runs.
                mSendYanZhengCodeBtn.setEnabled(false);
                mSendYanZhengCodeBtn.setText(l / 1000 + "S");

            }

            @Override
            public void onFinish() {
                // Re-enabled with its original label when the 60 seconds run out.
                mSendYanZhengCodeBtn.setEnabled(true);
                mSendYanZhengCodeBtn.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        mToolBar = findViewById(R.id.toolBar);
        mNameEd = findViewById(R.id.nameEd);
        mIdcardEd = findViewById(R.id.idcardEd);
        mYaoqingCodeEd = findViewById(R.id.yaoqingCodeEd);
        mNextBtn = findViewById(R.id.nextBtn);
        mNextBtn.setOnClickListener(this);
        mIphoneNumberEd = findViewById(R.id.iphoneNumberEd);
        mYanZhenCodeEd = findViewById(R.id.yanZhenCodeEd);
        mSendYanZhengCodeBtn = findViewById(R.id.sendYanZhengCodeBtn);
        mSendYanZhengCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                String realName = mNameEd.getText().toString().trim();
                String IDCardNO = mIdcardEd.getText().toString().trim();
                String verificationCodeText = mYanZhenCodeEd.getText().toString().trim();
                String inviteCode = mYaoqingCodeEd.getText().toString().trim();
                String mobile = mIphoneNumberEd.getText().toString().trim();

                // Checks run in screen order and stop at the first failure: name, ID present, ID
                // length, code present, code match, then invite code.
                if (!TextTools.isEntity(realName)) {
                    app.pop(this, "请输入真实姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(IDCardNO)) {
                    app.pop(this, "请输入身份证号码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Only the length is checked: any 18 characters pass, while 17 or 19 fail.
                if (IDCardNO.length() != 18) {
                    app.pop(this, "身份证号码不合法");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(verificationCodeText)) {
                    app.pop(this, "请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The typed code is compared with the one kept from the server response, with no
                // extra request.
                if (!verificationCodeText.equals(verificationCode)) {
                    app.pop(this, "验证码错误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }


                // The invite code is required and is checked last.
                if (!TextTools.isEntity(inviteCode)) {
                    app.pop(this, "请输入邀请码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                RenbaoRegistEntity entity = new RenbaoRegistEntity();
                entity.setMobile(mobile);
                entity.setRealName(realName);
                entity.setIDCardNO(IDCardNO);
                entity.setVerificationCode(verificationCodeText);
                entity.setInviteCode(inviteCode);

                Intent intent = new Intent(RenbaoRegistActivity.this, RenbaoRegist2Activity.class);
                // Read back with getParcelableExtra("entity") in RenbaoRegist2Activity, so the key
                // and the Parcelable type must stay in step.
                intent.putExtra("entity", entity);
                startActivity(intent);
                break;
            case R.id.sendYanZhengCodeBtn:
                String phoneNum = mIphoneNumberEd.getText().toString().trim();
                if (!TextTools.isEntity(phoneNum)) {
                    app.pop(this, "请输入手机号码！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Exactly 11 characters are required; a 10- or 12-character number is rejected
                // before any request.
                if (phoneNum.length() != 11) {
                    app.pop(this, "手机号码格式错误！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                CustomProgressDialog.show(this, "请稍候...", false, null);

                JSONObject json = new JSONObject();
                json.put("Tel", phoneNum);
                json.put("Type", 0);

                app.post2("member/GetVerificationCode", json, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject res) {
                        CustomProgressDialog.dismissDialog();
                        // Code 0 counts as success: the code is kept for the local check and the
                        // countdown starts. Any other Code leaves the button enabled for a retry.
                        if (res.getIntValue("Code") == 0) {
                            verificationCode = res.getString("VerificationCode");
                            countDownTimer.start();
                        } else {
                            app.pop(RenbaoRegistActivity.this, "获取验证码失败");
                        }
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String res) {
                        CustomProgressDialog.dismissDialog();
                        app.pop(RenbaoRegistActivity.this, res);

                    }
                });
                break;
        }

        // Records the click for the analytics helper when neither branch returned early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
