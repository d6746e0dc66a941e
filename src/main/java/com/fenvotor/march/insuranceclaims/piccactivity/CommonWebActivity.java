/*
 * Generic in-app browser that takes a URL and a title from the Intent extras. onCreate binds
 * views, configures the WebView and starts the load through initWebView. A progress dialog covers
 * the first load until a page finishes. MyWebViewClient sends mailto:, geo:, tel: and smsto: links
 * to other apps and reports load errors in a reused dialog. Back presses and the back icon go
 * through doBack, which steps back in page history until the starting URL is reached and then
 * closes the screen.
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
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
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

public class CommonWebActivity extends ICActivity implements View.OnClickListener {

    @ViewInject(R.id.wb_cloud_care)
    private WebView wb_cloud_care;

    private ProgressDialog progressBar;
    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    public static final String WEB_URL = "url";//传递过来的网址
    public static final String WEB_TITLE = "title";//传递过来的标题
    @ViewInject(R.id.textView87)
    private TextView textView87;
    private String mWebUrl = "";//网址
    private String mTitleName = "";//标题
    private AlertDialog alertDialog;//对话框
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuzhou_network);

        Intent intent = getIntent();
        mTitleName = intent.getStringExtra(WEB_TITLE);//获取标题
        mWebUrl = intent.getStringExtra(WEB_URL);//获取网址
        // Fields marked @ViewInject stay null until this call, so textView87 and wb_cloud_care may
        // only be used after it.
        ViewUtils.inject(this);

        textView87.setText(mTitleName);//设置标题

        WebSettings settings = wb_cloud_care.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings seting = wb_cloud_care.getSettings();
        seting.setUseWideViewPort(true);
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        seting.setDisplayZoomControls(false);
        seting.setJavaScriptEnabled(true);
        seting.setAllowFileAccess(true);
        seting.setBuiltInZoomControls(true); // 支持缩放按钮
        seting.setSupportZoom(true);
        // With no cache, each visit fetches pages from the network. DOM storage is enabled for
        // pages that rely on localStorage.
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        seting.setDomStorageEnabled(true);
        seting.setBlockNetworkImage(false);
        String ua=seting.getUserAgentString(); // 获取当前 UA
        // The suffix lets the loaded pages detect that they run inside this app, while the default
        // agent string is kept.
        ua=ua+" HYTPayment"; // 在 UA 后追加应用标识
        seting.setUserAgentString(ua);

        initWebView();
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setVisibility(View.VISIBLE);
        tv_close.setOnClickListener(view -> {
            CommonWebActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) so the default finish does not happen, and
        // doBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        doBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void doBack() {
        // Compares the current entry's original URL with the starting URL. After loading A and
        // following a link to B, back returns to A. Pressing back again on A finishes the screen
        // even if older history exists.
        WebBackForwardList history = wb_cloud_care.copyBackForwardList();
        WebHistoryItem currentItem = history.getCurrentItem();
        String currentUrl = currentItem != null ? currentItem.getOriginalUrl() : null;

        //网页可后退且当前页不是初始网址时在网页内后退，否则关闭界面
        if (wb_cloud_care.canGoBack() && currentUrl != null && !currentUrl.equals(mWebUrl)) {
            wb_cloud_care.goBack();//返回前一个网页
        } else {
            finish();
        }
    }

    /**
     * 初始化WebView
     */
    protected void initWebView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Not indeterminate and cancelable, so the user can dismiss it before the page finishes.
        progressBar = ProgressDialog.show(this, null, "正在进入网页，请稍后…", false, true);
        // With no URL, nothing is loaded. The dialog is dismissed at once and a message is shown
        // instead.
        if (mWebUrl == null) {
            progressBar.dismiss();
            app.pop(this, "暂无内容，请稍后再来");
        } else {
            wb_cloud_care.loadUrl(mWebUrl);
        }

        // One dialog is created here and reused for every load error. Each error overwrites its
        // title, message and button.
        alertDialog = new AlertDialog.Builder(this).create();
        wb_cloud_care.setWebViewClient(new MyWebViewClient());
        wb_cloud_care.setWebChromeClient(new WebChromeClient());
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes go to the system as ACTION_VIEW. Returning true stops the WebView
            // loading them itself. If no app handles the link, the exception is only logged, and
            // true is still returned.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Any other URL is loaded inside this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished also fires for later navigations, after the dialog is already gone,
            // so it is dismissed only while showing.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Toast.makeText(CommonWebActivity.this, "网页加载出错！", Toast.LENGTH_LONG).show();
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(description);
            // AlertDialog buttons dismiss the dialog on their own, so this listener only logs the
            // click.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // Showing a dialog for an activity that is finishing can fail, so the error dialog is
            // skipped then. The toast is still shown.
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

}
