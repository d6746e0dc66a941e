package com.fenvotor.march.insuranceclaims.ui.discovery;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.fragment.FragmentFactory;

/**
 * 我的就诊档案 (menu 33): the health records. The bottom buttons switch between the record pages
 * that FragmentFactory makes: check reports, daily reports and blood pressure / sugar. Each page
 * has its own header with a back button.
 */
public class MyRecordActivity extends ICActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        RadioGroup radioGroup = findViewById(R.id.rg_my_record);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(R.id.btn_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = FragmentFactory.createFragment(checkedId, null);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_record, fragment).commit();
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
