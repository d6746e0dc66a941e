/*
 * Base class for activities that use a toolbar. Each instance registers itself with
 * NewBaseActivityManager when created and removes itself when destroyed. Subclasses call one of
 * the setToolbar overloads to install a Toolbar as the action bar with a title and a back icon.
 */
package com.altetra.insureinfo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.altetra.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

/**
 * 带toolbar的Activity的基类
 *
 */

public class NewBaseActivity extends BaseActivity {

    /**
     * Registration comes after the superclass setup, so the manager only holds activities that
     * have been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewBaseActivityManager.getActivityManager().addActivityManager(this);
    }

    @Override
    protected void onDestroy() {
        // Removal keeps the manager from holding destroyed activities.
        super.onDestroy();
        NewBaseActivityManager.getActivityManager().remove(this);
    }

    /**
     * Back navigation here always finishes the activity; the boolean argument is not read.
     */
    protected void setToolbar(Toolbar tb, String title, boolean w) {
        setSupportActionBar(tb);
        setTitle(title);
        tb.setNavigationIcon(R.drawable.com_back_icon);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Same setup as the overload above, but the caller's listener decides what back navigation
     * does.
     */
    protected void setToolbar(Toolbar tb, String title, View.OnClickListener listener) {
        setSupportActionBar(tb);
        setTitle(title);
        tb.setNavigationIcon(R.drawable.com_back_icon);
        tb.setNavigationOnClickListener(listener);
    }

}
