/*
 * Shows a web page, whose address is app.hft_url, inside a WebView, with a loading dialog that
 * closes when a page finishes loading. onCreate sets up the WebView and then calls initWebView,
 * which loads the address and attaches the page and browser clients. The back key and the back
 * image both go through doBack, which walks back through the page history before closing the
 * activity. MyWebViewClient hands mailto, geo, tel and smsto links to other apps and shows a
 * shared error dialog when a load fails.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class HFTActivity extends ICActivity implements View.OnClickListener {

    @ViewInject(R.id.wb_cloud_care)
    private WebView wb_cloud_care;
    @ViewInject(R.id.textView87)
    private TextView textView87;
    private ProgressDialog progressBar;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuzhou_network);
        ViewUtils.inject(this);
        textView87.setText("洪福堂网上药店");
        WebSettings settings = wb_cloud_care.getSettings();
        // Starts the page at 25 percent scale. Wide viewport and zoom support then let the user
        // zoom in.
        wb_cloud_care.setInitialScale(25);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);// 是否调整wed
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDisplayZoomControls(false);// 隐藏缩放控件
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);// 设置是否出现缩放工具

        settings.setSupportZoom(true);// 支持缩放
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Keeps the platform's default user agent and adds " HYTPayment" to it, so pages this
        // WebView loads can recognise the client by that suffix.
        settings.setUserAgentString(settings.getUserAgentString()+" HYTPayment");
        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handler does not finish the
        // activity while doBack is stepping back through page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        doBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Goes one page back when the WebView has history. Only when there is nothing left to go back
     * to does it close the activity.
     */
    public void doBack() {
        if (wb_cloud_care != null && wb_cloud_care.canGoBack()) {
            wb_cloud_care.goBack();
        } else {
            finish();
        }
    }

    private AlertDialog alertDialog;

    protected void initWebView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Opens with no title, in determinate mode, and cancelable, so the user can dismiss it
        // with the back key before the page finishes.
        progressBar = ProgressDialog.show(HFTActivity.this, null, "正在进入网页，请稍后…",
                false, true);


        // Without an address nothing loads, so onPageFinished would never close the dialog. It is
        // closed here, and a message is shown instead.
        if (app.hft_url == null) {
            progressBar.dismiss();
            app.pop(HFTActivity.this, "暂无内容，请稍后再来");
        } else {
            wb_cloud_care.loadUrl(app.hft_url);

        }

        alertDialog = new AlertDialog.Builder(this).create();
        wb_cloud_care.setWebViewClient(new MyWebViewClient());
        wb_cloud_care.setWebChromeClient(new WebChromeClient());
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for these four schemes so the WebView does not try to load them itself.
            // If no app can handle the link, the error is only printed. All other URLs return
            // false and load inside the WebView.
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:") || url.startsWith("smsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This fires for every page that finishes, including later navigation, so the dialog
            // is dismissed only while it is still showing.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            Toast.makeText(HFTActivity.this, "网页加载出错！", Toast.LENGTH_LONG).show();

            // The single AlertDialog built in initWebView is reused, so each error overwrites the
            // title, message and button of the one before.
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(description);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // A dialog cannot be shown once the activity is finishing, because its window is going
            // away. The Toast above still appears in that case.
            if (!HFTActivity.this.isFinishing()) {
                alertDialog.show();
            }

        }

    }
}
