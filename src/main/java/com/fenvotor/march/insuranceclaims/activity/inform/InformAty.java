/*
 * Shows a notice page in a WebView and collects a signature for it. The page address comes from
 * the stored login response, and the toolbar's right text opens SignatureActivity for a result. A
 * returned image file is compressed, Base64-encoded and posted to "ExtendInsuredUploadFile". On
 * success the login response's NeedGZS flag is cleared, the Upload screen is opened with the "tag"
 * this screen was started with, and this screen finishes. MyWebViewClient dismisses the loading
 * dialog when a page finishes and reports load errors in a toast and an alert.
 */
package com.fenvotor.march.insuranceclaims.activity.inform;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.SignatureActivity;
import com.fenvotor.march.insuranceclaims.Upload;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

public class InformAty extends BaseToolBarActivity {
    private ImageView iv_back;
    private AlertDialog alertDialog;
    private ProgressDialog progressBar;
    private WebView mWebView;
    /**
     * Passed on to the Upload screen after a successful upload; -1 when the starting intent has no
     * "tag" extra.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Settings are applied before loadUrl, so the first page already loads with JavaScript,
        // DOM storage and the zoom setup.
        initWebSetting();
        String url = app.loginNewRes.getNeedGZSUrl();
        tag = getIntent().getIntExtra("tag", -1);
        mWebView.loadUrl(url);
        getRightText().setText("签名");
        getRightText().setOnClickListener(v -> {
            startActivityForResult(new Intent(InformAty.this, SignatureActivity.class), 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the signature request made from the toolbar; only result code 100
        // counts as a signature, so a cancelled or otherwise ended signing changes nothing.
        if (requestCode == 1 && resultCode == 100) {
            // The "bitmap" extra holds a file path, not image data, so the image is decoded from
            // disk here.
            String bitmap = data.getStringExtra("bitmap");
            if (!TextUtils.isEmpty(bitmap)) {
                Bitmap bitmap1 = BitmapFactory.decodeFile(bitmap);
                uploadImg(bitmap1);
            }
        }
    }

    /**
     * JPEG bytes at quality 90 are Base64-encoded with commons-codec and sent as the "FileStream"
     * string, alongside IsNeedGZS true, the insured id and Type 1. The progress dialog shown first
     * is dismissed in both the success and the error callback.
     */
    private void uploadImg(Bitmap originalPic) {
        CustomProgressDialog.show(this, "请稍候...", false, null);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        originalPic.compress(Bitmap.CompressFormat.JPEG, 90, output);
        byte[] result = output.toByteArray();
        byte[] encodedBytes = Base64.encodeBase64(result);
        String img64 = new String(encodedBytes);
        JSONObject json = new JSONObject();
        json.put("IsNeedGZS", true);
        json.put("InsuredID", app.InsuredID);
        json.put("Type", 1);
        json.put("FileStream", img64);

        app.post("ExtendInsuredUploadFile", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject xs) {
                CustomProgressDialog.dismissDialog();
                app.pop(InformAty.this, "上传成功");

                Log.e("sun", "json: " + xs.toJSONString());
                app.loginNewRes.setNeedGZS(false);
                app.coverByType(InformAty.this, Upload.class, tag);
                finish();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                CustomProgressDialog.dismissDialog();
                app.pop(InformAty.this, "上传失败");
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        WebSettings settings = mWebView.getSettings();
        // An initial scale of 25 with a wide viewport and narrow-column layout starts the page
        // zoomed out to fit wide content; built-in zoom stays usable while its on-screen buttons
        // are hidden.
        mWebView.setInitialScale(25);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    /**
     * Sets the back icon to close the screen and shows a cancelable loading dialog that
     * MyWebViewClient dismisses when a page finishes. It then either loads the app's jiuyuan_url
     * or, when TAI_JI_URL is null, drops the dialog and shows a "no content" message. The alert
     * dialog and both clients are also created here.
     */
    protected void initWebView() {
        iv_back = (ImageView) findViewById(R.id.iv_message);
        iv_back.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        progressBar = ProgressDialog.show(InformAty.this, null, "正在进入网页，请稍后…",
                false, true);
        if (app.TAI_JI_URL == null) {
            progressBar.dismiss();
            app.pop(this, "暂无内容，请稍后再来");
        } else {
            mWebView.loadUrl(app.jiuyuan_url);
        }
        alertDialog = new AlertDialog.Builder(this).create();

        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.aty_inform;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Checked so that a later finished page does not dismiss a dialog that is already
            // closed.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            Toast.makeText(InformAty.this, "网页加载出错！", Toast.LENGTH_LONG).show();
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(description);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // A dialog shown for an activity that is finishing can fail to attach to its window,
            // so the alert is skipped then; the toast still appears.
            if (!InformAty.this.isFinishing()) {
                alertDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the WebView load the URL itself
            return false;
        }
    }
}
