/*
 * Password-reset screen for the account whose phone and ID number are held in app.me.
 * SendSecurityCode asks the server to send a verification code. ResetPassWord sends that code with
 * the same identity fields to reset the password, then leaves the screen. Buttons are disabled
 * while a request is in flight and re-enabled from the success or error callback. Tapping the
 * phone number only explains that it cannot be changed.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;

public class BackPassword extends ICActivity {

    TextView text_cellphone;
    EditText text_verify_code;
    String cellphone;
    Button btn_ok;
    Button btn_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_password);
        text_cellphone = (TextView) findViewById(R.id.text_cellphone);
        text_verify_code = (EditText) findViewById(R.id.text_verify_code);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        if (JudgeNullUtil.iStr(app.me.Tel)) {
            text_cellphone.setText(app.me.Tel);
        } else {
            text_cellphone.setText(app.me.Tel);
        }


        // The number is shown but not editable here. A tap just opens an explanatory dialog.
        text_cellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog("您的用户权限，不可进行手机号码更改", "修改提示：", "确定");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds a one-button dialog whose button only dismisses it and logs the click.
     */
    public void promptDialog(String msg, String ti, String buttonstring) {
        new AlertDialog.Builder(this).setMessage(msg).setTitle(ti).setIcon(R.mipmap.ic_launcher).setPositiveButton(buttonstring, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * Goes to Login through app.coverBy rather than the normal back behaviour used by the home
     * menu item.
     */
    public void onBack(View view) {
        app.coverBy(this, Login.class);
    }

    /**
     * 发送验证码
     */
    public void SendSecurityCode(View view) {
        // Disabled up front so repeated taps cannot send several code requests while one is
        // pending.
        btn_verify.setEnabled(false);
        JSONObject json = new JSONObject();
        json.put("Tel", app.me.Tel);
        json.put("IDCardNo", app.me.IDCardNo);
        // The first lambda is the success path: it shows a confirmation and enables btn_ok so a
        // reset can be submitted. The second lambda runs with a server or error message and makes
        // the send button usable again.
        app.post("SendConsumerVerityCode", json, (App.CallbackJson) result -> {
            app.pop(this, R.string.ActiveAccount_send_ok);
            btn_ok.setEnabled(true);
            Util.enable_btn(btn_verify);
        }, (String message) -> {
            btn_verify.setEnabled(true);
            app.pop(this, message);
        });
    }

    public void ResetPassWord(View view) {
        String se_code = text_verify_code.getText().toString();
        // An empty code is rejected locally, so no request is sent and no button state changes.
        if (se_code.isEmpty()) {
            app.pop(this, R.string.ActiveAccount_please_input_verify_code);
        } else {
            JSONObject json = new JSONObject();
            json.put("Tel", app.me.Tel);
            json.put("IDCardNo", app.me.IDCardNo);
            json.put("VerityCode", se_code);
            // btn_ok stays disabled until either callback runs, so one reset request is in flight
            // at a time.
            btn_ok.setEnabled(false);
            app.post("ResetConsumerPwd", json, (App.CallbackJson) result -> {
                btn_ok.setEnabled(true);
                app.pop(this, R.string.ForgetPassword_ok);
                // On success the screen is left through app.back after the confirmation message.
                app.back(this);
            }, (String message) -> {
                app.pop(this, message);
                btn_ok.setEnabled(true);
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item leaves through app.back. Other items go to the default handling,
        // and the selection is logged either way.
        switch (item.getItemId()) {
            case android.R.id.home:
                app.back(this);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            default:
                boolean result = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return result;
        }
    }
}
