package com.altetra.add_need;

import android.os.Bundle;
import android.widget.TextView;

import com.altetra.insureinfo.NewBaseActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * Claim application for InsuranceCompanyId 18, opened by the upload routers with
 * App.coverByTypeDefault. Only its title: the first commit holds nothing of what it shows.
 */
public class ZhejiangRenbaoApplyActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("浙江人保理赔申请");
    }
}
