/*
 * Card top-up screen reached after a scan. It trims the scanned "code" extra and, on creation,
 * posts it with app.InsuredID to member/GetAddBalanceUrl. The returned address is shown in the web
 * view. Confirm posts the same pair to member/AddBalance and, on success, shows
 * ActivationDialogFragment. Cancel just closes the screen.
 */
package com.altetra.renbao_car;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.altetra.MyWebView;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.renbao_car.fragment.ActivationDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.net.URLDecoder;

public class ScanCodeFinisActivity extends NewBaseActivity implements View.OnClickListener {

    private MyWebView mWebview;
    private Button mCancelBtn;
    private Button mConfrimBtn;

    private App app;
    /**
     * Scanned text with its 12-character prefix removed; it is sent as CardInfo both when the page
     * is loaded and when the user confirms.
     */
    private String code;
    private static final String TAG = "ScanCodeFinisActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbaocai_scancode_finis_activity);
        app = (App) getApplication();
        code = getIntent().getStringExtra("code");

        // Only strings longer than 12 characters are cut: a 20-character value keeps its last 8,
        // and null or shorter values are sent unchanged.
        if (code != null && code.length() > 12) {
            code = code.substring(12);
            Log.e(TAG, "onCreate: code 数据长度" + code.length());

        }
        // Views are bound before the request is sent, so mWebview exists when the callback loads
        // the page.
        initView();


        CustomProgressDialog.show(this, "请稍候...", false, null);

        JSONObject json = new JSONObject();
        json.put("CardInfo", code);
        json.put("InsuredID", app.InsuredID);
        app.post2("member/GetAddBalanceUrl", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                CustomProgressDialog.dismissDialog();
                if (res.getBoolean("IsSuccess")) {

                    String url = res.getString("AddBalanceUrl");
                    // The address is URL-decoded before loading; the one-argument
                    // URLDecoder.decode uses the platform default charset.
                    mWebview.loadUrl(URLDecoder.decode(url));

                } else {
                    // A failed lookup shows the server's Msg and leaves the web view empty.
                    app.pop(ScanCodeFinisActivity.this, res.getString("Msg"));
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String res) {
                CustomProgressDialog.dismissDialog();
                app.pop(ScanCodeFinisActivity.this, res);

            }
        });
    }

    private void initView() {
        mWebview = findViewById(R.id.webview);
        mCancelBtn = findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(this);
        mConfrimBtn = findViewById(R.id.confrimBtn);
        mConfrimBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                // Closes the screen without sending any request.
                finish();
                break;
            case R.id.confrimBtn:

                JSONObject json = new JSONObject();
                json.put("CardInfo", code);
                json.put("InsuredID", app.InsuredID);
                CustomProgressDialog.show(this, "请稍候...", false, null);
                // On success the dialog fragment is shown under the tag "scanOk" and this screen
                // stays open underneath; a failure shows the server's Msg.
                app.post2("member/AddBalance", json, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject res) {
                        CustomProgressDialog.dismissDialog();
                        if (res.getBoolean("IsSuccess")) {
                            new ActivationDialogFragment().show(getSupportFragmentManager(), "scanOk");
                        } else {
                            app.pop(ScanCodeFinisActivity.this, res.getString("Msg"));
                        }
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String res) {
                        CustomProgressDialog.dismissDialog();
                        app.pop(ScanCodeFinisActivity.this, res);

                    }
                });
                break;
        }

        // Records every click, both cancel and confirm, for the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
