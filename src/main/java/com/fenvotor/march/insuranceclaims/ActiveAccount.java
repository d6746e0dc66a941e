/*
 * Verifies a phone number with a six-digit code and then activates the account. onCreate prefills
 * the number from the active record and generates the code locally. SendIdentifyingCode posts the
 * number and that code to the server and enables the OK button on success. onActiveAccount
 * compares the typed code with the local one, posts ActiveAccount for the number the code went to,
 * saves login status and opens the password update screen.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.security.SecureRandom;
import java.util.Random;

public class ActiveAccount extends ICActivity {

    EditText text_cellphone;
    EditText text_verify_code;
    Button btn_ok;
    Button btn_verify;
    String cellphone;
    /**
     * Generated once per screen instance, so every resend during its life carries the same value.
     */
    String Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_account2);
        this.text_cellphone = (EditText) this.findViewById(R.id.text_cellphone);
        this.text_verify_code = (EditText) this.findViewById(R.id.text_verify_code);
        this.btn_ok = (Button) this.findViewById(R.id.btn_ok);
        this.btn_verify = (Button) this.findViewById(R.id.btn_verify);
        String phone = null;
        try {
            phone = this.app.active.Tel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (phone == null || phone.length() == 0) {
            this.text_cellphone.setText("");
        } else {
            // Only an 11-character value starting with 1 is kept; anything else clears the field.
            // For user type 4, a kept number is also locked.
            if (phone.length() == 11 && phone.substring(0, 1).equals("1")) {
                this.text_cellphone.setText(phone);
                if (app.UserType == 4) {
                    this.text_cellphone.setFocusable(false);
                    this.text_cellphone.setEnabled(false);
                }
            } else {
                this.text_cellphone.setText("");
            }
        }

        Random ran = new SecureRandom();
        // nextInt yields 0 to 999999 and the loop left-pads the result, so 4217 becomes "004217".
        this.Code = "" + ran.nextInt(1000000);
        while (this.Code.length() < 6) Code = "0" + this.Code;

        // Runs after the user-type lock, so when isInputPhoneNumber is false the field is
        // re-enabled even for user type 4, though it stays unfocusable.
        if (this.app.isInputPhoneNumber) {
            this.text_cellphone.setEnabled(false);
        } else {
            this.text_cellphone.setEnabled(true);
        }
    }

    public void SendIdentifyingCode(View view) {

        this.cellphone = this.text_cellphone.getText().toString();
        // Disabled up front to block repeat taps while the request is pending; the empty, invalid
        // and error paths turn it back on.
        this.btn_verify.setEnabled(false);

        if (this.cellphone.length() == 0 && this.cellphone.isEmpty()) {
            this.app.hintDialog(this, R.string.ActiveAccount_please_input_cellphone);
            this.btn_verify.setEnabled(true);
        } else if (this.cellphone.length() == 11 && this.cellphone.substring(0, 1).equals("1")) {
            JSONObject postData = new JSONObject();
            postData.put("Tel", this.cellphone);
            postData.put("Code", this.Code);
            postData.put("Token", app.HY_TPA_TOKEN);
            postData.put("Fingerprint", app.getFingerPrint(this.cellphone));
            this.app.post("SendIdentifyingCode", postData, result -> {
                this.app.pop(this, R.string.ActiveAccount_send_ok);
                this.btn_ok.setEnabled(true);
                Util.enable_btn(this.btn_verify);
            }, (msg) -> {
                this.btn_verify.setEnabled(true);
                this.app.pop(this, msg);
            });
        } else {
            this.text_cellphone.setText("");
            this.app.hintDialog(this, R.string.ActiveAccount_pleaset_cellphone);
            this.btn_verify.setEnabled(true);
        }
    }

    public void onBack(View view) {
        this.app.coverBy(this, Login.class);
    }

    public void onActiveAccount(View view) {
        String verify_code = this.text_verify_code.getText().toString();
        if (verify_code.isEmpty()) {
            this.app.pop(this, R.string.ActiveAccount_please_input_verify_code);
        } else {
            // The check is against the locally generated Code, not a server response.
            if (!verify_code.equals(this.Code)) {
                this.app.pop(this, R.string.ActiveAccount_wrong_code);
            } else {
                this.btn_ok.setEnabled(false);
                JSONObject data = new JSONObject();
                // cellphone is assigned only in SendIdentifyingCode, so this posts the number the
                // code was sent to rather than the current field text.
                data.put("Tel", this.cellphone);
                this.app.post("ActiveAccount", data, result -> {
                    this.app.saveLoginStatus();
                    this.btn_ok.setEnabled(true);
                    this.app.pop(this, R.string.ActiveAccount_ok);
                    Intent intent = new Intent(this, UpdatePassWord.class);
                    intent.putExtra("pwd", app.pwd);
                    // The password screen receives the stored password and a FIRST_LOGIN_FLAG of
                    // 100.
                    intent.putExtra("FIRST_LOGIN_FLAG", 100);
                    startActivity(intent);
                }, msg -> {
                    this.app.pop(this, msg);
                    this.btn_ok.setEnabled(true);
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Up navigation goes through app.back; either way, the selection is reported to the
        // analytics helper before returning.
        if (itemId == android.R.id.home) {
            this.app.back(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }
}
