/*
 * Shows a large header image and two icons; tapping either icon only shows the R.string.developing
 * snackbar. onCreate injects the annotated views, sets the title and images, then wires the
 * listeners. Injection has to come before the other steps because each of them uses the injected
 * fields.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;

public class Appoint4MedicalActivity extends BaseToolBarActivity {

    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;
    @ViewInject(R.id.iv_icon1)
    ImageView iv1;
    @ViewInject(R.id.iv_icon2)
    ImageView iv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the layout. Without this call ivBigIcon, iv1 and iv2
        // stay null and the setImageResource calls below fail.
        ViewUtils.inject(this);
        getToolbarTitle().setText("预约就医");
        ivBigIcon.setImageResource(R.mipmap.appoint_4_medical_big_icon);
        iv1.setImageResource(R.mipmap.appoint_4_medical_icon1);
        iv2.setImageResource(R.mipmap.appoint_4_medical_icon2);
        initListener();
    }

    private void initListener() {
        iv1.setOnClickListener(v -> showSnackBar());
        iv2.setOnClickListener(v -> showSnackBar());
    }

    private void showSnackBar() {
        Snackbar.make(ivBigIcon, R.string.developing, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Shares the insurance-products layout, so that layout must keep the iv_big_icon, iv_icon1
        // and iv_icon2 ids these fields are injected from.
        return R.layout.activity_insurance_products;
    }
}
