/*
 * Sets up a WebView with JavaScript and DOM storage on, loads the url extra, and routes all three
 * buttons to one onClick. Each tap sets a result code for the caller and finishes the screen. The
 * system back key sets none of these codes, so the caller then gets the default cancelled result.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.activity.TianMaoCouponActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * Pay page of a Tmall coupon order: loads the "url" extra (PayUrl of CouponBuyHistroyRequest). Its
 * buttons answer TianMaoCouponActivity with PAY_RESULT_USE_CODE (open the shop),
 * PAY_RESULT_BUY_CODE (stay and buy more) or PAY_RESULT_BACK_CODE (leave the coupon screen).
 */
public class TianMaoPayWebActivity extends ICActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianmao_pay);
        WebView webView = findViewById(R.id.wv_tianmao_pay);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra a message appears but the screen stays open, so the buttons can still
        // answer the caller.
        if (url == null) {
            app.pop(this, "暂无内容，请稍后再来");
        } else {
            webView.loadUrl(url);
        }
        findViewById(R.id.btn_tianmao_use).setOnClickListener(this);
        findViewById(R.id.btn_tianmao_buy).setOnClickListener(this);
        findViewById(R.id.btn_tianmao_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tianmao_use) {
            setResult(TianMaoCouponActivity.PAY_RESULT_USE_CODE);
        } else if (id == R.id.btn_tianmao_buy) {
            setResult(TianMaoCouponActivity.PAY_RESULT_BUY_CODE);
        } else {
            setResult(TianMaoCouponActivity.PAY_RESULT_BACK_CODE);
        }
        // finish delivers the code set just above, so setResult has to come before this call.
        finish();
        // The analytics report runs after finish, which only schedules the close, so the tap is
        // still recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
