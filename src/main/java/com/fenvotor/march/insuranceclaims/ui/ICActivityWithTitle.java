/*
 * Base for screens that use the support action bar. It shows the up arrow, sets a fixed blue
 * background, sends the up arrow to app.back and reports each menu selection to the Sensors
 * analytics helper.
 */
package com.fenvotor.march.insuranceclaims.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ICActivityWithTitle extends ICActivity {
	public ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme provides no action bar; the up arrow and
		// color are then skipped.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			try {
				ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0082CA"));
				actionBar.setBackgroundDrawable(colorDrawable);
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	//点击监听
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is handled here and consumed by returning true; other items go to the
		// superclass. Both paths record the selection.
		switch (item.getItemId()) {
			case android.R.id.home:
				app.back(this);
				SensorsDataAutoTrackHelper.trackMenuItem(this, item);
				return true;
		}
		boolean b=super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return  b;
	}
	@Override
	protected int getPxFromDp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
