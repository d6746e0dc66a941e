/*
 * Shows a large header image and one icon whose tap only shows the R.string.developing snackbar.
 * onCreate injects the views, sets the title and images, and then attaches the listener.
 * icon1Click gives the same message through the View-argument signature Android expects of a
 * layout onClick handler.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class HealthMonitorActivity extends BaseToolBarActivity {

    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;
    @ViewInject(R.id.iv_icon1)
    ImageView iv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the image and listener calls, which would otherwise hit null fields.
        ViewUtils.inject(this);
        getToolbarTitle().setText("健康监测");
        ivBigIcon.setImageResource(R.mipmap.health_monitor_big_icon);
        iv1.setImageResource(R.mipmap.health_monitor_icon1);
        initListener();
    }

    private void initListener() {
        iv1.setOnClickListener(v -> showSnackBar());
    }

    private void showSnackBar() {
        Snackbar.make(ivBigIcon, R.string.developing, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Shares the insurance-products layout; only iv_big_icon and iv_icon1 are injected here.
        return R.layout.activity_insurance_products;
    }

    /**
     * Shows the same message as showSnackBar, anchored on the big icon.
     */
    public void icon1Click(View view) {
        Snackbar.make(ivBigIcon, R.string.developing, Snackbar.LENGTH_SHORT).show();
    }
}
