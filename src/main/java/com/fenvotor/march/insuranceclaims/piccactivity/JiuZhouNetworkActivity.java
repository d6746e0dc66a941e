/*
 * Opens the web page at app.THIRD_URL in a full-screen WebView that has JavaScript, DOM storage
 * and zoom enabled, caching off, and a marker added to its user agent. Back, whether the key or
 * the on-screen arrow, steps back through the WebView's history and finishes the activity only
 * when there is nothing left to go back to. A progress dialog covers the first load and is closed
 * when a page finishes. mailto, geo, tel and smsto links go to the system, and load errors are
 * shown in one reused alert.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.LogUtil;

public class JiuZhouNetworkActivity extends ICActivity implements View.OnClickListener{
	@ViewInject(R.id.wb_cloud_care)private WebView wb_cloud_care;
	private ProgressDialog progressBar;
	private AlertDialog alertDialog;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiuzhou_network);
		ViewUtils.inject(this);
		WebSettings settings = wb_cloud_care.getSettings();
		// Starts at 25 percent scale; with the wide viewport set below, the page opens zoomed out.
		wb_cloud_care.setInitialScale(25);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setDisplayZoomControls(false); //隐藏缩放控件
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// Built-in zoom is on while the on-screen buttons are hidden at the line above, so only
		// pinch-zoom is available.
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存数据
		settings.setDomStorageEnabled(true);

		String userAgent = wb_cloud_care.getSettings().getUserAgentString();
		String newUserAgent = userAgent + " HYTPayment";
		settings.setUserAgentString(newUserAgent);//在原有 userAgent 后追加标识
		// Has to follow ViewUtils.inject, because it loads the URL into the injected
		// wb_cloud_care.
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through doBack.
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

	public void doBack() {
		if (wb_cloud_care != null && wb_cloud_care.canGoBack()) {
			wb_cloud_care.goBack();
		} else {
			finish();
		}
	}

	protected void initWebView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// The last argument makes the dialog cancelable with the back key, so the user can dismiss
		// it before the page finishes.
		progressBar = ProgressDialog.show(this, null, "正在进入网页，请稍后…", false, true);
		// With no URL the dialog is closed, a notice is shown and the WebView stays blank; the
		// clients and the alert dialog are not set up.
		if (app.THIRD_URL==null){
			progressBar.dismiss();
			app.pop(JiuZhouNetworkActivity.this, "暂无内容，请稍后再来");
			return;
		}
		wb_cloud_care.loadUrl(app.THIRD_URL);
		LogUtil.i("九州地址",app.THIRD_URL);
		// One dialog is created here and reused by every load error, and each error replaces its
		// title, message and button.
		alertDialog = new AlertDialog.Builder(this).create();
		wb_cloud_care.setWebViewClient(new MyWebViewClient());
		wb_cloud_care.setWebChromeClient(new WebChromeClient());
	}




	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// These schemes are passed to the system as an ACTION_VIEW intent instead of being
			// loaded in the WebView.
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// With no app to handle the link, the error is only logged, and true is still
					// returned so the WebView does not try to load the link.
					e.printStackTrace();
				}

				return true;
			}
			// Any other URL returns false, so the WebView loads it itself.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The check lets later page loads pass, because the dialog was already closed after
			// the first one.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			alertDialog.setTitle("网页加载出错");
			alertDialog.setMessage(description);
			alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The button only records the click, and the dialog closes on its own after a
					// button press.
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});
			// Showing a dialog on an activity that is finishing can fail because its window is
			// being removed, so the alert is skipped in that case.
			if (!isFinishing()) {
				alertDialog.show();
			}
		}

	}

}
