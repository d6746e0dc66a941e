/*
 * Hosts a WebView that loads the URL and title passed as intent extras, with JavaScript, DOM
 * storage and zoom turned on and caching off. Client intercepts navigations: a payment scheme goes
 * to an external app, and http links are reloaded inside the view with a Referer header. Pages can
 * call launchHeHuan through the object registered as androidProxy. The back icon steps back in
 * page history and the close icon finishes the activity.
 */
package com.altetra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends NewBaseActivity implements View.OnClickListener {
    public static final String WEB_TITLE = "title";
    public static final String WEB_URL = "url";
    private MyWebView mWebview;
    private ImageView mBack;
    private ImageView mClose;
    private TextView mTitle;
    private String url;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        title=getIntent().getStringExtra(WEB_TITLE);
        url=getIntent().getStringExtra(WEB_URL);
        initView();
        // Without the url extra the view stays blank. The title is still set from its own extra,
        // which may be null.
        if(url!=null){
            Log.e("devlog","url"+url);
            mWebview.loadUrl(url);
        }
    }
    private void initView() {
        mWebview = (MyWebView) findViewById(R.id.webview);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mClose = (ImageView) findViewById(com.yinglan.scrolllayout.R.id.close);
        mClose.setOnClickListener(this);
        // These ids come from library R classes; onClick matches the close button against the same
        // class.
        mTitle =(TextView) findViewById(androidx.media.R.id.title);
        mTitle.setText(title);
        mTitle.setOnClickListener(this);
        initWebView();
    }
    private void initWebView() {
        mWebview.setWebViewClient(new Client());
        WebSettings set = mWebview.getSettings();
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //扩展浏览器的缩放、缩放机制，还有HTML5的一些特征
        set.setUseWideViewPort(true);                       // 自适应屏幕
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  // 设置排版
        set.setDisplayZoomControls(false);
        //与js交互
        set.setJavaScriptEnabled(true);                     // 支持与js 交互
        set.setAllowFileAccess(true);                       // 允许访问文件
        set.setBuiltInZoomControls(true);                   // 设置显示缩放按钮
        set.setSupportZoom(true);                           // 支持缩放
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);       // 不加载缓存内容
        set.setDomStorageEnabled(true);                     // 开启DOM缓存
        set.setBlockNetworkImage(false);
        // Replaces the whole default user agent string with this literal.
        set.setUserAgentString("User-Agent:Android");
        // Makes JavaInterface's annotated methods available to page scripts as
        // window.androidProxy.
        mWebview.addJavascriptInterface(new JavaInterface(this), "androidProxy");
        //接入神策H5打通

        SensorTrackHelper.Companion.appPlusH5(mWebview);
    }
    private class Client extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this payment prefix leave the WebView as an ACTION_VIEW intent for
            // whatever app handles the scheme.
            if (url.startsWith("weixin://wap/pay?")) {    //  微信支付回调 “weixin://wap/pay?...”
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Any URL starting with "http", which also covers "https", is loaded by this view with
            // the extra Referer header instead of the default navigation.
            if (url.startsWith("http") || url.startsWith("https")) {

                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://www.partner-site.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }
            // Every other scheme is also reported as handled, so the WebView neither loads it nor
            // passes it elsewhere.
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.back:
                // Steps back in page history. When there is no history, goBack does nothing and
                // the activity stays open.
                mWebview.goBack();
                break;
            case com.yinglan.scrolllayout.R.id.close:
                finish();
                break;
        }
        // The title also sends its clicks here but matches no case, so those clicks are only
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private static class JavaInterface {
        Context context;

        public JavaInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void launchHeHuan(String str) {
            Log.i("TAG", "launchHeHuan: received " + str.length() + " chars");
            JSONObject jsonObject = null;
            try {
                // A malformed payload leaves jsonObject null, and a missing key leaves userToken
                // empty, so both cases log the token as missing. Only the payload length and
                // whether a token is present are logged, never the content.
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String userToken = "";
            if (null != jsonObject) {
                try {
                    userToken = jsonObject.getString("userToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.i("TAG", "launchHeHuan:token " + (userToken.isEmpty() ? "missing" : "present"));
            Context context = this.context;
        }
    }

}
