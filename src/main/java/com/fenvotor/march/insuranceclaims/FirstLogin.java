/*
 * Shows the signed-in user's name, ID number, card number and bank, fetched from a user-info
 * endpoint chosen by user type, then moves on to the main screen. onCreate and next choose the
 * endpoint the same way: any UserType other than 3 posts to USER_MSG_PKB with no body, while type
 * 3 posts IDCardNo to USER_MSG_HLT and sends nothing when IDCardNo is null or empty. getUserMsg
 * fills the screen and stores service URLs on app, and fetchData_me saves the same profile to
 * preferences through SPUtils.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

public class FirstLogin extends ICActivity {
    public static final int FIRST_LOGIN_FLAG= 100;
    public static  final int Second_LOGIN_FLAG=200;
    public static  final String BROAD_CAST="broad_cast";
    TextView text_username,text_ausweis,text_konto,text_bank;
    Button btn_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login2);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        text_username=(TextView)findViewById(R.id.text_username);
        text_ausweis=(TextView)findViewById(R.id.text_ausweis);
        text_konto=(TextView)findViewById(R.id.text_konto);
        text_bank=(TextView)findViewById(R.id.text_bank);

        if(app.UserType!=3){
            getUserMsg(app.USER_MSG_PKB,null);
        }else{
            if(app.IDCardNo!= null && !app.IDCardNo.isEmpty()){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IDCardNo", app.IDCardNo);
                getUserMsg(app.USER_MSG_HLT,jsonObject);
            }

        }

    }

    public void next(View view) {
        if(app.UserType!=3){
            fetchData_me(app.USER_MSG_PKB, null);
        }else {
            if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IDCardNo", app.IDCardNo);
                fetchData_me(app.USER_MSG_HLT, jsonObject);
            }
        }
        // Navigation happens right after the request is sent, without waiting for it. The profile
        // is written to preferences whenever the response arrives, and not at all on error.
        app.coverBy(this,MainActivity.class);
    }
    /**
     * Reopens MainActivity with the extra Second_LOGIN_FLAG set to 200.
     */
    public void modify(View view){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("Second_LOGIN_FLAG",Second_LOGIN_FLAG);
        startActivity(intent);
    }
    public void getUserMsg(String url, JSONObject posting) {
        app.post (url, posting, new App.CallbackJson () {

            @Override
            public void json(JSONObject o) {
                // The OK button is enabled on any successful response before parsing starts, so it
                // becomes usable even if the fields below fail to parse.
                btn_ok.setEnabled(true);
                try {
                    // Only the first element of Results is used. A missing or empty array throws
                    // here, and the catch ignores it, so none of the fields below are set.
                    JSONObject results = o.getJSONArray ("Results").getJSONObject (0);
                    text_username.setText(results.getString("RealName"));
                    text_ausweis.setText(results.getString("IDCardNo"));
                    text_konto.setText(results.getString("CardNo"));
                    text_bank.setText(results.getString("Bank"));

                    // These app fields are set only when no step above threw.
                    app.InsuranceCompanyIntroduceUrl = (results.getString ("InsuranceCompanyIntroduceUrl"));
                    app.InsuranceCompanyAgreementUrl = (results.getString ("InsuranceCompanyAgreementUrl"));
                    app.InsuranceMsgUrl = (results.getString ("InsuranceMsgUrl"));
                    app.InsuranceHelpUrl = (results.getString ("InsuranceHelpUrl"));
                    app.InsuranceCompanyTel = (results.getString ("InsuranceCompanyTel"));
                } catch (Exception ex) {
                }

            }
        }, new App.CallbackError () {
            @Override
            public void error(String message) {
                app.pop (FirstLogin.this, message);
            }
        });

    }
    void fetchData_me(String url, JSONObject posting) {
        app.post(url, posting,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject o) {
                        try {
                            JSONObject results = o.getJSONArray ("Results").getJSONObject(0);
                            SPUtils.setParam(FirstLogin.this, "REAL_NAME",results.getString ("RealName") );
                            // A null company name is stored as an empty string; any other value is
                            // trimmed first.
                            SPUtils.setParam(FirstLogin.this, "COMPANY_NAME",results.getString ("CompanyName") == null ? "" : results.getString ("CompanyName").trim());
                            SPUtils.setParam(FirstLogin.this, "TEL",results.getString ("Tel") );
                            SPUtils.setParam(FirstLogin.this, "ID_CARD_NUMBER",results.getString ("IDCardNo") );
                            SPUtils.setParam(FirstLogin.this, "BANK_NAME",results.getString ("Bank") );
                            SPUtils.setParam(FirstLogin.this, "BANK_CARD_NUM",results.getString ("CardNo") );


                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                }, new App.CallbackError() {
                    @Override
                    public void error(String message) {
                        app.pop(FirstLogin.this, message);
                    }
                }
        );
    }
}
