/*
 * Shows one detail image inside a WebView by filling an HTML template from the assets folder, and
 * offers a button that opens the phone dialer with a support number. onCreate reads the integer
 * extra "imgId", wires the button, configures the WebView and then calls loadHtmlFromAssets. That
 * method maps the id to an asset image name, substitutes it into the template and loads the
 * result. The id must be stored before loadHtmlFromAssets runs, so the order of steps in onCreate
 * matters.
 */
package com.altetra.view.other_value;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.chrisbanes.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.FileUtils;

public class TijianDateilsActivity extends ICActivityWithTitle {
    private PhotoView datailsImgView;
    private WebView webView;
    private int datailsId = -1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.tijiandatails_layout);
        webView = (WebView) findViewById(R.id.webview);
        datailsImgView = (PhotoView) findViewById(R.id.datailsImg);
        // A missing extra yields -1, which loadHtmlFromAssets treats like any other out-of-range
        // id, so the first image is shown.
        datailsId = getIntent().getIntExtra("imgId", -1);
        findViewById(R.id.nowYuyue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the booking button only shows a dialog: its positive button opens the
                // dialer and its neutral button just closes it. Each handler reports the tap to
                // the analytics helper after doing its own work.
                AlertDialog.Builder dialog = new AlertDialog.Builder(TijianDateilsActivity.this);
                dialog.setTitle("提示：").setMessage("客服电话：4000000001")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 点击后跳转拨号界面
                                Intent intent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:4000000001"));
                                startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            }
                        })
                        .setNeutralButton("取消", (dialog1, which) -> {
                            // 取消弹窗
                            dialog1.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                        });
                dialog.create().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        WebSettings webSettings = webView.getSettings();

        // The scale is a percentage, so 25 starts the page fully zoomed out; with wide viewport
        // and built-in zoom enabled below, the user can then pinch in on the large image.
        webView.setInitialScale(25); // 为25%，最小缩放等级
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//调整到适合webview大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // With caching off, each load renders the freshly built page instead of reusing stored
        // responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存
        webSettings.setDomStorageEnabled(true);
        loadHtmlFromAssets();
    }

    private void loadHtmlFromAssets() {
        // The default holds when the id is 0 or below, or above 21, because the switch has no
        // default branch. For example, imgId 5 gives tijian_5.jpg and imgId 30 keeps tijian_1.jpg.
        String urlimg = "tijian_1.jpg";

        if (datailsId > 0) {

            switch (datailsId) {
                case 1:
                    urlimg = "tijian_1.jpg";
                    break;
                case 2:
                    urlimg = "tijian_2.jpg";
                    break;
                case 3:
                    urlimg = "tijian_3.jpg";
                    break;
                case 4:
                    urlimg = "tijian_4.jpg";
                    break;
                case 5:
                    urlimg = "tijian_5.jpg";
                    break;
                case 6:
                    urlimg = "tijian_6.jpg";
                    break;
                case 7:
                    urlimg = "tijian_7.jpg";
                    break;
                case 8:
                    urlimg = "tijian_8.jpg";
                    break;
                case 9:
                    urlimg = "tijian_9.jpg";
                    break;
                case 10:
                    urlimg = "tijian_10.jpg";
                    break;
                case 11:
                    urlimg = "tijian_11.jpg";
                    break;
                case 12:
                    urlimg = "tijian_12.jpg";
                    break;
                case 13:
                    urlimg = "tijian_13.jpg";
                    break;
                case 14:
                    urlimg = "tijian_14.jpg";
                    break;
                case 15:
                    urlimg = "tijian_15.jpg";
                    break;
                case 16:
                    urlimg = "tijian_16.jpg";
                    break;
                case 17:
                    urlimg = "tijian_17.jpg";
                    break;
                case 18:
                    urlimg = "tijian_18.jpg";
                    break;
                case 19:
                    urlimg = "tijian_19.jpg";
                    break;
                case 20:
                    urlimg = "tijian_20.jpg";
                    break;
                case 21:
                    urlimg = "tijian_21.jpg";
                    break;
            }
        }

        // The template must contain the literal marker @image_big_assets; every occurrence is
        // replaced by the chosen file name, and if the marker is absent the page loads without the
        // image name inserted.
        String html = FileUtils.readAssest(this, "MedicalReservation.html").replace("@image_big_assets", urlimg);
        webView.clearHistory();
        // The asset base URL makes the bare file name inserted above resolve as a relative path to
        // a file in the assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
