/*
 * Shows a health-file screen with one large image and three icon images, all bound by xUtils'
 * ViewUtils.inject. Tapping any of the three icons shows a short Snackbar with the
 * R.string.developing text and records the click with the Sensors Data tracking helper.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.material.snackbar.Snackbar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class HealthFileActivity extends BaseToolBarActivity {
    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;
    @ViewInject(R.id.iv_icon1)
    ImageView iv1;
    @ViewInject(R.id.iv_icon2)
    ImageView iv2;
    @ViewInject(R.id.iv_icon3)
    ImageView iv3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the annotated fields are used, or they stay null.
        ViewUtils.inject(this);
        getToolbarTitle().setText("健康档案");
        ivBigIcon.setImageResource(R.mipmap.health_file_big_icon);
        iv1.setImageResource(R.mipmap.health_file_icon1);
        iv2.setImageResource(R.mipmap.health_file_icon2);
        iv3.setImageResource(R.mipmap.health_file_icon3);
        initListener();
    }

    private void initListener() {
        iv1.setOnClickListener(view -> {
            showSnackBar();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        iv2.setOnClickListener(view -> {
            showSnackBar();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        iv3.setOnClickListener(view -> {
            showSnackBar();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
    }
    private void showSnackBar() {
        // Anchored to the big icon so the Snackbar attaches to this screen's views.
        Snackbar.make(ivBigIcon, R.string.developing, Snackbar.LENGTH_SHORT)
                .show();
    }
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Returns the activity_insurance_products layout, which must contain all four injected
        // image ids.
        return R.layout.activity_insurance_products;
    }

}
