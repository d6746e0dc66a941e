/*
 * Lets the user pick at most one escort option (cb1 to cb3) and at most one expert-appointment
 * option (cb4, cb5), then returns the picks to the calling screen. Each checkbox listener sets
 * that group's name and price and derives a count from the matching base count in app.me. A count
 * is one above its base while an option in that group is checked, and equal to the base otherwise.
 * confirmClick packs the names, prices and counts into a result Intent with RESULT_CODE and
 * finishes. initFindView must run before initListener, because the listeners use the checkbox
 * fields.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 门诊预约和导医陪诊分别获取选择值
 */

public class AppointmentRegistrationStyleActivity extends ICActivity {
    //导医陪诊
    private String style_name;
    /**
     * Stays 0 until an option in the first group is checked. The matching name stays null until
     * any listener in that group runs, so confirmClick can return a null name.
     */
    private double style_price;
    public static final int RESULT_CODE = 1;

    //专家预约
    private String style_name02;
    private double style_price02;
    /**
     * Both counts are reset from app.me in onCreate, so these initial zeros only matter before
     * that.
     */
    private int style01_count = 0;
    private int style02_count = 0;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_registration_style);
        initFindView();//初始化视图
        // Seeds both counts from app.me before any listener runs. Unchecking an option restores a
        // count to this base.
        style01_count = app.me.style01_count;
        style02_count = app.me.style02_count;
        initListener();
    }

    private void initListener() {
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other two boxes comes first. That fires their listeners'
                // else-branches, which clear style_name and style_price. The assignments below
                // then overwrite those cleared values. For example, switching from cb2 to cb1 with
                // a base count of 3 briefly sets the count to 3, then ends at 4 with 导医陪诊 and
                // price 500. setChecked(false) on a box that is already unchecked fires no
                // listener.
                if (cb1.isChecked()) {
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                    style_name = "导医陪诊";
                    style_price = 500;
                    style01_count = app.me.style01_count;
                    // The count is rebuilt from the base instead of incremented in place, so
                    // repeated toggling never climbs past base + 1.
                    style01_count++;
                } else{
                    style_name = "";
                    style_price = 0;
                    style01_count = app.me.style01_count;
                }
                // Records the click for analytics after the selection state has been updated.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb2.isChecked()) {
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                    style_name = "孕妇预期检查全程陪同\n(含专车接送)";
                    style_price = 2000;
                    style01_count = app.me.style01_count;
                    style01_count++;
                } else{
                    style_name = "";
                    style_price = 0;
                    style01_count = app.me.style01_count;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb3.isChecked()) {
                    cb2.setChecked(false);
                    cb1.setChecked(false);
                    style_name = "孕妇预期检查全程陪同\n(不含专车接送)";
                    style_price = 500;
                    style01_count = app.me.style01_count;
                    style01_count++;
                } else {
                    style_name = "";
                    style_price = 0;
                    style01_count = app.me.style01_count;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The second group has only two boxes, so each clears just the other. Its count
                // follows the same base-plus-one rule as the first group.
                if (cb4.isChecked()) {
                    cb5.setChecked(false);
                    style_name02 = "指定专家预约";
                    style_price02 = 2000;
                    style02_count = app.me.style02_count;
                    style02_count++;
                } else {
                    style_name02 = "";
                    style_price02 = 0;
                    style02_count = app.me.style02_count;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb5.isChecked()) {
                    cb4.setChecked(false);
                    style_name02 = "非指定专家预约";
                    style_price02 = 300;
                    style02_count = app.me.style02_count;
                    style02_count++;
                } else {
                    style_name02 = "";
                    style_price02 = 0;
                    style02_count = app.me.style02_count;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. The extra keys written here are the ones
     * the caller must read back.
     */
    public void confirmClick(View view) {

        Intent intent = new Intent();
        intent.putExtra("style_name",style_name);
        intent.putExtra("style_price",style_price);
        intent.putExtra("style_name02",style_name02);
        intent.putExtra("style_price02",style_price02);
        intent.putExtra("style01_count",style01_count);
        intent.putExtra("style02_count",style02_count);

        // RESULT_CODE is 1. The caller tells this result apart by that code rather than by
        // RESULT_OK.
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void initFindView() {
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);
        cb5 = (CheckBox) findViewById(R.id.cb5);

    }
}
