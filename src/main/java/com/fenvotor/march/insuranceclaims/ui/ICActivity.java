/*
 * Common base activity that, on creation, caches the App instance, a Handler, a LayoutInflater and
 * the screen width in pixels, then colors the status bar. It also gives subclasses several
 * helpers: a toolbar with optional back navigation, dp-to-pixel conversion, two-decimal formatting
 * and a reusable progress dialog. Its showFragment keeps one visible fragment per call chain in a
 * container and hides the previous one.
 */
package com.fenvotor.march.insuranceclaims.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.altetra.base.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ICActivity extends BaseActivity {
	public App app;
	public Handler handler;
	protected ProgressDialog pd;
	protected BaseFragment mContent;
	public static final String DEVELOPING_PLEASE_WAIT = "正在开发中，敬请期待...";
	protected static final String UPLOADING = "资料正在上传中，请稍后...";
	protected static final String LOADING_DATAS = "正在加载中，请稍后...";
	protected LayoutInflater li;
	public int screenWidth;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private long count;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Timer is cancelled in onDestroy, so its background thread ends with the activity.
		mTimer = new Timer();
		app=(App) getApplication();
		handler = new Handler();
		li = LayoutInflater.from(this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Width in physical pixels of the default display, read once in each onCreate.
		screenWidth = outMetrics.widthPixels;


		// A translucent status bar needs API 19; the tint manager then paints the
		// main_color_deepen color behind the transparent status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.main_color_deepen);

	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	protected void setToolBar(Toolbar toolbar, String title, boolean isNeedBack) {

		toolbar.setTitle(title);
		if (isNeedBack) {
			toolbar.setNavigationIcon(R.drawable.ic_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

	}

	/**
	 * 设置透明状态栏
	 *
	 * @param on
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit is set or cleared; the other window flags keep their
			// values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected int getPxFromDp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}



	public void iv_click(View v) {
		finish();
	}



	public String formatFloat(float f) { //float保留两位小数
		// The pattern always prints two decimals and at least one integer digit: 3.14159f gives
		// "3.14" and 0.5f gives "0.50".
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(f);
	}

	protected void showDialog(String msg) { //传值进去显示一个ProgressDialog
		// The dialog is created once and reused, so repeated calls change its message instead of
		// stacking dialogs. setCancelable(false) means the back key cannot dismiss it.
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.setCancelable(false);
		pd.setMessage(msg);
		pd.show();
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {//重写dispatchTouchEvent事件分发
		//super代表继续进行这个点击事件
		return super.dispatchTouchEvent(ev);
	}


	// 设置中间显示Fragment的container
	public void showFragment(int container, Class<? extends BaseFragment> fragmentClass) {
		FragmentTransaction ft;
		try {
			ft = getSupportFragmentManager().beginTransaction();
			// Fragments are tagged with their class name, so a later call with the same class
			// finds and reuses the instance added earlier instead of adding another.
			BaseFragment fg = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag(fragmentClass.getName());
			if (fg == null) {
				fg = fragmentClass.newInstance(); // 获取实例
				ft.add(container, fg, fragmentClass.getName()); // 把当前的界面修改为实例的界面
			} else if (fg.isDetached()) {
				ft.attach(fg);
			}
			ft.show(fg); //显示界面
			fg.setUserVisibleHint(true);
			// Only when the fragment changes is the previous one hidden, marked invisible and
			// replaced in mContent; calling again with the current fragment just shows it again.
			if (mContent != fg) { //假如当前Fragment不等于新的Fragment
				if (mContent != null) { //假如当前Fragment有值
					if (mContent.isDetached()) {
						ft.attach(mContent);
					}
					ft.hide(mContent); //当前使用fragment隐藏
					mContent.setUserVisibleHint(false);
				}
				// commitAllowingStateLoss lets the switch run even after the activity state has
				// been saved, but the change can then be lost on restore.
				ft.commitAllowingStateLoss();
				mContent = fg;
			} else {
				ft.commitAllowingStateLoss();
			}

		} catch (java.lang.InstantiationException e) {
			// newInstance fails for a class without an accessible no-argument constructor; the
			// error is only printed and no fragment is shown.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
