/*
 * Shows the insurance company agreement page in a WebView whose views are injected by xUtils from
 * the annotated layout. The URL comes from app.InsuranceCompanyAgreementUrl and is loaded with
 * caching off. Links clicked inside the page keep loading in the same WebView. A private helper
 * decodes a drawable resource at half size and records the screen width.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 协议
 */

@ContentView(R.layout.activity_agreement)
public class AgreementActivity extends ICActivity {
    @ViewInject(R.id.webview)
    private WebView webView;
    /**
     * Set from the display metrics each time getBitmap runs.
     */
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);//初始化xutils

        WebSettings websetting = webView.getSettings();
        // 25 means the page first opens at 25 percent scale, before the wide viewport and zoom
        // settings below take effect.
        webView.setInitialScale(25);
        //webview支持 <meta name="viewport" content="width=device-width; user-scalable=no" /> 属性，将页面缩放适应屏幕，也就是解决html页面自适应屏幕的问题。
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide-viewport mode honours the page's viewport meta tag, so desktop-width pages are
        // scaled to fit the screen.
        websetting.setUseWideViewPort(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setDisplayZoomControls(false);// 隐藏缩放按钮
        // 使用javascript
        websetting.setJavaScriptEnabled(true);
        websetting.setAllowFileAccess(true); //允许访问文件
        // 支持缩放
        websetting.setBuiltInZoomControls(true);
        websetting.setSupportZoom(true);

        //让网页里的链接仍然在当前的WebView里打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //不使用缓存，只从网络获取数据
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A null or empty URL leaves the WebView blank. Surrounding whitespace is trimmed before
        // loading.
        if (app.InsuranceCompanyAgreementUrl != null && app.InsuranceCompanyAgreementUrl.length() > 0)
            webView.loadUrl(app.InsuranceCompanyAgreementUrl.trim());
    }

    //根据资源ID解析图片，按一半尺寸解码为bitmap
    private Bitmap getBitmap(int item1) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only fills in the image size in options and
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), item1, options);
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        options.inJustDecodeBounds = false;
        // A sample size of 2 halves each dimension, so a 800x600 resource decodes to 400x300,
        // about a quarter of the pixels.
        options.inSampleSize = 2;//缩小为原图的一半
        Log.i("test", "inSampleSize========>" + options.inSampleSize);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), item1, options);
        Log.i("test", "bitmap.getHeight()==>" + bm.getHeight());
        Log.i("test", "bitmap.getWidth()==>" + bm.getWidth());
        Log.i("test", "=====================================================");
        return bm;
    }


}
