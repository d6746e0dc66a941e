package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * 智医保 (menu 4). Only its title: the first commit holds nothing of what it shows.
 */
public class PiccActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("智医保");
    }
}
