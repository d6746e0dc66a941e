/*
 * Shows a header image and one icon whose tap only shows the R.string.developing snackbar. The
 * listener is attached inline once injection and image setup are done.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class InsuranceProductsActivity extends BaseToolBarActivity {

    @ViewInject(R.id.iv_icon1)
    ImageView iv1;
    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        getToolbarTitle().setText("保险产品");
        ivBigIcon.setImageResource(R.mipmap.insurance_products_big_icon);
        iv1.setImageResource(R.mipmap.insurance_products);
        // Anchored on the big icon, not on the tapped view.
        iv1.setOnClickListener(v -> Snackbar.make(ivBigIcon, R.string.developing,Snackbar.LENGTH_SHORT).show());
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // The Appoint4Medical, HealthCheck and HealthMonitor activities also return this layout,
        // so changing its ids affects them too.
        return R.layout.activity_insurance_products;
    }
}
