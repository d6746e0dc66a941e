/*
 * Entry menu for the guided-medical service with two buttons. One opens the request form
 * DaoyiDaozXuqiuActivity; the other opens WebActivity on an online-purchase page.
 */
package com.altetra.renbao_car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.altetra.WebActivity;
import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

public class DaoyiDoazActivity extends NewBaseActivity implements View.OnClickListener {
    private Toolbar mToolBar;
    private Button mToZixunBtn;
    private Button mToPayServerBtn;
    App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbaocai_daoyidaoz_activity);
        app = (App) getApplication();
        initView();
        setToolbar(mToolBar, "导医导诊", true);
    }

    private void initView() {
        mToolBar = findViewById(R.id.toolBar);
        mToZixunBtn = findViewById(R.id.toZixunBtn);
        mToZixunBtn.setOnClickListener(this);
        mToPayServerBtn = findViewById(R.id.toPayServerBtn);
        mToPayServerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toZixunBtn:
                startActivity(new Intent(this, DaoyiDaozXuqiuActivity.class));
                break;
            case R.id.toPayServerBtn:
                // WebActivity gets the page title and address from the title and url extras, and
                // the address carries app.InsuredID as the insuerId query parameter.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "在线购买");
                intent.putExtra("url", "http://health-shop.example/htmltest/src/physicalCombo/physical.html?insuerId=" + app.InsuredID);
                startActivity(intent);
                break;
        }

        // Both button clicks are recorded with the analytics helper once the switch is done.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
