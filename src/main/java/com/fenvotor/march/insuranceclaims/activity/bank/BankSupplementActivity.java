/*
 * Collects bank-card details (phone, SMS code, card number, issuing bank and a card photo),
 * submits them to UpdateInsuredExtend, and then opens UpdatePassWord. bankModel is set from
 * BankModel events on the default EventBus, which is why the activity registers in onCreate and
 * unregisters in onDestroy. Tapping tvBank opens BankSelectActivity. Sending a code starts a
 * 60-second countdown that hides the send button. The code returned by SendActiveCode is kept so
 * checked() can compare it with the user's entry before anything is submitted.
 */
package com.fenvotor.march.insuranceclaims.activity.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UpdatePassWord;
import com.fenvotor.march.insuranceclaims.activity.BasePhotoActivity;
import com.fenvotor.march.insuranceclaims.bean.BankModel;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_bank_supplement)
public class BankSupplementActivity extends BasePhotoActivity {
    private EditText etBankNo, etPhone, etCerCode;
    private ImageView ivBankPhoto;
    private TextView tvBank, tvCer, tvTime;
    private BankModel bankModel;
    private String cerCodeResult, filePathUrl;

    /**
     * Ticks once a second for 60 seconds. onTick shows the whole seconds left by integer division,
     * so 59400 ms shows as 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            tvTime.setText(MessageFormat.format("{0}秒", String.valueOf(l / 1000)));
        }

        @Override
        public void onFinish() {
            // When time runs out the countdown label is hidden and the send-code button returns,
            // so a new code can be requested.
            tvTime.setVisibility(View.GONE);
            tvCer.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);

        initView();
        initClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCallback(BankModel model) {
        bankModel = model;
        tvBank.setText(model.getBankName());
    }

    private void initView() {
        ivBankPhoto = findViewById(R.id.ivBankPhoto);
        etPhone = findViewById(R.id.etPhoneNumber);
        etBankNo = findViewById(R.id.etBankNo);
        etCerCode = findViewById(R.id.etCerCode);
        tvBank = findViewById(R.id.tvBank);
        tvTime = findViewById(R.id.tvTime);
        tvCer = findViewById(R.id.tvCer);
    }

    private void initClick() {
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            updateInsuredExtend();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivBankPhoto.setOnClickListener(v -> {
            // The file path is kept for the FilePath field of the submit request. The bitmap only
            // serves as the on-screen preview.
            photoUtil.show((filePath, bitmap) -> {
                filePathUrl = filePath;
                ivBankPhoto.setImageBitmap(bitmap);
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.tvBank).setOnClickListener(v -> {
            startActivity(new Intent(this, BankSelectActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvCer.setOnClickListener(v -> {
            // An invalid phone number leaves the send button visible and starts no countdown,
            // though the click is still tracked.
            if (!judgePhone()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            tvCer.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            // The countdown starts before the request goes out, so the button stays hidden for 60
            // seconds even if sending fails.
            countDownTimer.start();
            sendSms();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void sendSms() {
        JSONObject obj = new JSONObject();
        obj.put("Tel", etPhone.getText().toString());
        obj.put("Token", app.HY_TPA_TOKEN);
        obj.put("Fingerprint", app.getFingerPrint(etPhone.getText().toString()));

        app.pop(this, R.string.Global_loading);
        app.post("SendActiveCode", obj, (App.CallbackJson) json -> {
            try {
                // The server's code is stored here and matched against the user's entry in
                // checked().
                cerCodeResult = json.getString("SecurityCode");
                app.pop(this, "验证码已发送至" + etPhone.getText().toString());
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, msg -> app.pop(this, msg));
    }

    private void updateInsuredExtend() {
        if (!checked()) {
            return;
        }

        JSONObject obj = new JSONObject();
        obj.put("Phone", etPhone.getText().toString());
        obj.put("Code", etCerCode.getText().toString());
        obj.put("Bank", bankModel.getBankName());
        obj.put("BankCode", bankModel.getBankCode());
        // Spaces are stripped from the card number, so "1234 5678" becomes "12345678".
        obj.put("CardNo", etBankNo.getText().toString().replace(" ", ""));
        obj.put("FilePath", filePathUrl);

        app.pop(this, R.string.Global_loading);
        app.post("UpdateInsuredExtend", obj, (App.CallbackJson) json -> {
            try {
                // This is reached only on a successful reply, and nothing in the reply is read.
                startActivity(new Intent(this, UpdatePassWord.class));
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, msg -> app.pop(this, msg));
    }

    /**
     * Accepts any non-empty text of exactly 11 characters. The characters are not checked to be
     * digits.
     */
    private Boolean judgePhone() {
        String phoneNumber = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            app.pop(this, "请输入手机号码");
            return false;
        }

        if (phoneNumber.length() != 11) {
            app.pop(this, "手机号码有误！");
            return false;
        }

        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own prompt:
     * phone, code entered, code matches, card number, bank, photo. The bank check keeps
     * updateInsuredExtend from dereferencing a null bankModel.
     */
    private boolean checked() {
        if (!judgePhone()) {
            return false;
        }

        if (TextUtils.isEmpty(etCerCode.getText().toString())) {
            app.pop(this, "请输入验证码");
            return false;
        }

        // cerCodeResult stays null until a code has been received, so before that any typed code
        // fails here.
        if (!TextUtils.equals(cerCodeResult, etCerCode.getText().toString())) {
            app.pop(this, "验证码输入错误");
            return false;
        }

        if (TextUtils.isEmpty(etBankNo.getText().toString())) {
            app.pop(this, "请输入银行卡号");
            return false;
        }

        if (bankModel == null) {
            app.pop(this, "请选择开户行");
            return false;
        }

        if (TextUtils.isEmpty(filePathUrl)) {
            app.pop(this, "请上传银行卡影像件");
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick does not update views after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initUploadType() {
        return 3;
    }
}
