/*
 * Activity that shows one of several fixed pages in a WebView, picked by an integer extra stored
 * under this class's name. onCreate injects the views, configures the WebView settings and picks a
 * cache mode from the current network state, then calls initWebView. initWebView sets the toolbar
 * title and loads the matching remote page or bundled asset. Except for one tag, it also shows a
 * progress dialog and installs MyWebViewClient, which closes that dialog when the page finishes
 * and reports load errors in an alert. Both the back key and the iv_message click go back in
 * WebView history, or close the activity when there is none.
 */
package com.fenvotor.march.insuranceclaims.ui.webview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class CommonWebView extends BaseToolBarActivity implements View.OnClickListener {

    @ViewInject(R.id.webview)
    private WebView mWebView;          //WebView控件
    /**
     * Stays -1 when the intent has no extras; -1 matches no case, so nothing is loaded, but the
     * dialogs and clients are still installed.
     */
    private int TAG = -1;
    private ProgressDialog progressBar;    //等待条
    private AlertDialog alertDialog;    //对话框
    /**
     * Cleared only for tag 10010, which then skips the progress dialog, the alert and both custom
     * clients.
     */
    private boolean isSet = true;    //判断对话框的显示
    private App app;
    private ImageView iv_message;
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to App so initWebView can read app.InsuranceInformationUrl and app.me.
        app = (App) CommonWebView.this.getApplicationContext();
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // Fills the @ViewInject fields; mWebView is null until this runs, so it must come before
        // getSettings.
        ViewUtils.inject(this);
        final WebSettings ws = mWebView.getSettings();
        // Starts at 25 percent scale, which works together with the wide viewport and the zoom
        // support below.
        mWebView.setInitialScale(25);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setDisplayZoomControls(false);/*屏蔽缩放图标*/
        ws.setJavaScriptEnabled(true);
        //设置可以访问文件
        ws.setAllowFileAccess(true);
        //设置支持缩放
        ws.setBuiltInZoomControls(true);
        //设置支持缩放
        ws.setSupportZoom(true);
        // getActiveNetworkInfo returns null when there is no active network, which selects
        // cache-only mode.
        if (networkinfo != null && networkinfo.isAvailable()) {
            //LOAD_DEFAULT：根据cache-control决定是否从网络上取数据。
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //无网络时只使用缓存中的数据
            ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
        //启用数据库存储
        ws.setDatabaseEnabled(true);

        initWebView();

    }

    /**
     * WebViewClient类：处理Web View中各种事件的响应
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes are handed to another app and true stops the WebView loading them.
            // Other URLs return false and the WebView loads them itself. If no app handles the
            // scheme, startActivity throws ActivityNotFoundException, which is caught and logged.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                    || url.startsWith("smsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    CommonWebView.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("CommonWebView", "No activity for " + url, e);
                }
                return true;
            }
            return false;
        }

        /**
         * This client is installed only when isSet is true, and so is progressBar, so progressBar
         * is not null here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //页面下载完毕,隐藏进度条
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            //如果打不开网页是 显示在AlertDialog上面
            alertDialog.setTitle("网页加载出错");
            alertDialog.setMessage(description);
            alertDialog.setButton("确定", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button only reports the click to analytics; a button press on an
                    // AlertDialog also dismisses it.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // Avoids showing a dialog for an activity that is already closing.
            if (!CommonWebView.this.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        iv_message = findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is missing, so extras without this key give 0 rather
            // than -1, and 0 also matches no case.
            TAG = extras.getInt(CommonWebView.class.getName());
        }
        switch (TAG) {
            case 10003:
                getToolbarTitle().setText("片仔癀");
                mWebView.loadUrl("http://203.0.113.16:1003/Url/onlinedrugdemo/pianzaihuang.html");
                break;
            case 10001:
                getToolbarTitle().setText("滇草六味");
                mWebView.loadUrl("http://203.0.113.16:1003/Url/onlinedrugdemo/diancao.html");
                break;
            case 10002:
                getToolbarTitle().setText("基因检测");
                mWebView.loadUrl("http://203.0.113.16:1003/Url/onlinedrugdemo/jiyinjiance.html");
                break;
            case 10008:
                getToolbarTitle().setText("保险资讯");
                mWebView.loadUrl(app.InsuranceInformationUrl);
                break;
            case 12001://健康服务中心
                Log.e("sun", "initWebView: 健康服务");
                getToolbarTitle().setText("松石关怀");
                mWebView.loadUrl("http://203.0.113.16:1003/Url/onlinedrugdemo/JianKangFuWu.html");
                break;
            case 10010:   //太保购买保险跳转标记
                isSet = false;
                getToolbarTitle().setText("太保太安心");
                // The company id picks one of three bundled images: 25 gets one, 80 or 81 another,
                // and any other id the third.
                if (app.me.PCompanyID == 25) {
                    path = "file:///android_asset/shanghai_zhongxin.png";
                } else if (app.me.PCompanyID == 80 || app.me.PCompanyID == 81) {
                    path = "file:///android_asset/jieyi.png";
                } else {
                    path = "file:///android_asset/baoxian_zixun_qidai.png";
                }
                mWebView.loadUrl(path);
                break;
            case 10007:
                getToolbarTitle().setText("体检预约");
                mWebView.loadUrl("file:///android_asset/MedicalReservation.html");
                break;
            case 10009:
                getToolbarTitle().setText("癌症早筛");
                mWebView.loadUrl("http://203.0.113.16:1003/Url/onlinedrugdemo/jiyinjiance.html");
                break;
        }
        // Must run after the switch, since case 10010 clears isSet to skip this block.
        if (isSet) {
            // Not indeterminate and cancelable, so the user can dismiss it before the page
            // finishes.
            progressBar = ProgressDialog.show(CommonWebView.this, "提示", "正在进入网页，请稍后…", false, true); //创建一个进度条，进入等待状态
            alertDialog = new AlertDialog.Builder(CommonWebView.this).create();
            mWebView.setWebViewClient(new MyWebViewClient());  //设置Web视图
            mWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.common_webview;
    }

    @Override
    public void onClick(View v) {
        // The iv_message click behaves like the back key.
        doBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void doBack() {
        // Steps back through pages visited inside the WebView first, and closes the activity only
        // when there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack(); //返回上一页面
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            doBack();
            // Returning true consumes the back key, so the default back handling never runs and
            // doBack alone decides whether the activity closes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
