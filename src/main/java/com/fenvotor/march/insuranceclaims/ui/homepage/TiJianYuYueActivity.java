/*
 * Shows the physical examination appointment screen: a plain title layout titled 体检预约, with a
 * PhysicalDefaultFragment made with this activity placed in its content frame.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.physicalexamappointment.fragment.PhysicalDefaultFragment;

/**
 * 体检预约 (physical examination appointment): hosts the list of examination packages,
 * PhysicalDefaultFragment.
 */
public class TiJianYuYueActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("体检预约");
        // After a recreation the fragment manager brings back the fragment that was in the frame,
        // so a new one is made only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_plain_content, new PhysicalDefaultFragment(this)).commit();
        }
    }
}
