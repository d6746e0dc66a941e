/*
 * Shows the activity_yun_insure layout; the ContentView annotation applies it when
 * ViewUtils.inject runs after the base onCreate.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

@ContentView(R.layout.activity_yun_insure)
public class YunInsureActivity extends ICActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }
}
