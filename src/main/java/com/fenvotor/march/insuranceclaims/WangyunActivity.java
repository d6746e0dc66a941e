/*
 * Shows a web page in a WebView, loading the address held in app.wangyun_url. A progress dialog
 * covers the screen until a page finishes loading. onCreate sets up the WebView's settings, then
 * initWebView wires the back icon, starts the load or reports that there is no content, and
 * installs the page and Chrome clients. Both the hardware back key and the back icon go through
 * doBack, which steps back through the WebView's history before closing the screen.
 * MyWebViewClient hands mail, map, phone and SMS links to the system, closes the progress dialog
 * when a page finishes, and reports load errors.
 */
package com.fenvotor.march.insuranceclaims;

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
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 说明
 *   展示万芸网上药店
 */
public class WangyunActivity extends ICActivity implements View.OnClickListener{
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.wb_cloud_care)
	private WebView wb_cloud_care;

	@ViewInject(R.id.textView87)
	private TextView textView87;
	private ImageView iv_back;
	private ProgressDialog progressBar; // 当前页面加载的进度对话框
	private AlertDialog alertDialog; // 当前页面加载发生错误的对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, or the injected fields find no views.
		setContentView(R.layout.activity_jiuzhou_network);
		ViewUtils.inject(this);
		textView87.setText("万芸网上药店");
		WebSettings settings = wb_cloud_care.getSettings();
		wb_cloud_care.setInitialScale(25);   //为25%，最小缩放等级
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);	//设置布局适应列
		settings.setDisplayZoomControls(false);  //不显示缩略控件
		settings.setJavaScriptEnabled(true);// 允许使用js
		settings.setAllowFileAccess(true); //文件可读
		settings.setBuiltInZoomControls(true);   //设置内置的缩放控件。若为false，则该WebView不可缩放
		settings.setSupportZoom(true);  //支持双击缩放
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
		settings.setDomStorageEnabled(true);  //开启DOM存储功能

		// Pages loaded here see the default agent string with " HYTPayment" added to the end.
		settings.setUserAgentString(settings.getUserAgentString() + " HYTPayment");

		initWebView();
	}
	
	//自定义回退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default finish never runs directly; doBack
		// decides between going back in history and closing.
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

	//实现回退逻辑
	public void doBack() {
		// The screen closes only when the WebView is missing or has no earlier page in its
		// history.
		if (wb_cloud_care != null && wb_cloud_care.canGoBack())
			wb_cloud_care.goBack();
		else
			finish();
	}
	
	//设置Webview属性
	protected void initWebView() {
		// 绑定返回按钮
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// 创建进度对话框
		progressBar = ProgressDialog.show(this, null, "正在进入网页，请稍后…", false, true); 
		
		// With no address the dialog is closed at once and a message is shown, but the clients
		// below are still installed.
		if (app.wangyun_url == null) {
			progressBar.dismiss();
			app.pop(this, "暂无内容，请稍后再来");
		} else {
			wb_cloud_care.loadUrl(app.wangyun_url);
		}
		// One dialog is reused for every load error, so a later error overwrites the title and
		// message of an earlier one.
		alertDialog = new AlertDialog.Builder(this).create();//创建一个
		wb_cloud_care.setWebViewClient(new MyWebViewClient());	//监听网页加载事件
		wb_cloud_care.setWebChromeClient(new WebChromeClient());	//WebChromeClient实现与javascript的交互
		
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//当用邮箱类图标，或者电话类图标时，交给系统处理
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
					|| url.startsWith("smsto:")) {
				// An ACTION_VIEW intent with the raw scheme URI lets the system choose the app for
				// mail, maps, phone or SMS.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// If no app can take the link, the error is only printed, and the method still
					// returns true so the WebView does not try to load the link itself.
					e.printStackTrace();
				}
				return true;
			}
			//当不是电话类图标时，在客户端内打开
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The isShowing check stops a repeated dismiss when more pages or redirects finish
			// later, or after the user has cancelled the dialog.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 警告用户，当前页面加载出错了
			Toast.makeText(WangyunActivity.this,"网页加载出错！",Toast.LENGTH_LONG).show();
			alertDialog.setTitle("ERROR");
			alertDialog.setMessage(description);
			// The OK button only records the click for analytics; the dialog closes itself on the
			// press.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SensorsDataAutoTrackHelper.trackDialog(dialog,which);
				}
			});
			//确认activity没有再处在销毁的流程时，展示警告对话框
			if (!WangyunActivity.this.isFinishing())
				alertDialog.show();
		}
	}

}
