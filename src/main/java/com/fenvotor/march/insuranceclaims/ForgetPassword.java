/*
 * Resets a forgotten password by text message in two steps: SendSecurityCode posts the typed phone
 * number, with a fingerprint derived from it, to request a code, then ResetPassWord posts that
 * same number, its fingerprint and the typed code. The number passes between the two steps in the
 * cellphone field, so a reset must follow a send. Both steps report their outcome through app.pop,
 * and both the toolbar back arrow and the home menu item leave the screen.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class ForgetPassword extends ICActivity {
    EditText text_cellphone;
    EditText text_verify_code;
    Button btn_ok;
    Button btn_verify;
    String cellphone;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);

        toolbar = (Toolbar) findViewById(R.id.toolBars);
        toolbar.setTitle("手机短信重置密码");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        // Closes the screen first, then records the click for analytics.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);}
        });

        text_cellphone = (EditText) findViewById(R.id.text_cellphone);
        text_verify_code = (EditText) findViewById(R.id.text_verify_code);

        btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_verify = (Button) findViewById(R.id.btn_verify);
    }



    public void onBack(View v) {
        app.back(this);
    }

    /**
     * The verify button is disabled first so a second request can't go out while one is pending.
     * It is turned back on when the number is empty or the server reports failure, while success
     * hands it to Util.enable_btn and enables the confirm button.
     */
    public void SendSecurityCode(View v) {

        cellphone = text_cellphone.getText().toString();

        btn_verify.setEnabled(false);

        if (cellphone.isEmpty()) {
            btn_verify.setEnabled(true);
            app.pop(this, R.string.ActiveAccount_please_input_cellphone);
        } else {
            JSONObject param = new JSONObject();
            param.put("Tel", cellphone);
            param.put("Fingerprint", app.getFingerPrint(cellphone));
            SensorTrackHelper.Companion.gitCheckCode("找回密码", "首次发送");
            app.post("SendSecurityCode", param, result -> {
                app.pop(this, R.string.ActiveAccount_send_ok);
                btn_ok.setEnabled(true);
                Util.enable_btn(btn_verify);
            }, msg -> {
                btn_verify.setEnabled(true);

                app.pop(this, msg);
            });
        }
    }

    /**
     * Sends the number captured by the last SendSecurityCode call, not what the phone field holds
     * now, so cellphone is still null if no code was requested. An empty code stops before any
     * request is made.
     */
    public void ResetPassWord(View v) {

        String verify_code = text_verify_code.getText().toString();
        if (verify_code.isEmpty()) {
            app.pop(this, R.string.ActiveAccount_please_input_verify_code);
        } else {

            JSONObject param = new JSONObject();
            param.put("Tel", cellphone);
            param.put("Fingerprint", app.getFingerPrint(cellphone));
            param.put("Code", verify_code);

            app.post("ResetPassWord", param, result -> {
                btn_ok.setEnabled(true);
                app.pop(this, R.string.ForgetPassword_ok);
                app.back(this);
            }, msg -> {
                app.pop(this, msg);
                btn_ok.setEnabled(true);
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through app.back, like onBack does, and every item is tracked whether
        // or not it is handled here.
        if (item.getItemId() == android.R.id.home) {
            app.back(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean flag=super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag;
    }
}
