/*
 * Shows a large header image and three icons, and tapping any of them only shows the
 * R.string.developing snackbar. onCreate injects the annotated views, sets the title and all four
 * images, then wires the listeners through initListener. All three listeners share showSnackBar.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class HealthCheckActivity extends BaseToolBarActivity {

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
        // Fills the four @ViewInject fields; every later line in onCreate needs them non-null.
        ViewUtils.inject(this);
        getToolbarTitle().setText("健康体检");
        ivBigIcon.setImageResource(R.mipmap.health_check_big_icon);
        iv1.setImageResource(R.mipmap.health_check_icon1);
        iv2.setImageResource(R.mipmap.health_check_icon2);
        iv3.setImageResource(R.mipmap.health_check_icon3);
        initListener();
    }

    private void initListener() {
        iv1.setOnClickListener(v -> showSnackBar());
        iv2.setOnClickListener(v -> showSnackBar());
        iv3.setOnClickListener(v -> showSnackBar());
    }

    private void showSnackBar() {
        // Snackbar.make searches upward from ivBigIcon for a parent to display in, so the message
        // appears on this screen.
        Snackbar.make(ivBigIcon, R.string.developing, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Shares the insurance-products layout, which must therefore also hold an iv_icon3 view
        // for iv3.
        return R.layout.activity_insurance_products;
    }
}
