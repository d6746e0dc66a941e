package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.App;

/**
 * 太极药房: the partner pharmacy page at app.TAI_JI_URL (TJUrl of the login reply), shown in the
 * common web screen.
 */
public class TaiJiPharmacyActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(WEB_URL, ((App) getApplication()).TAI_JI_URL);
        getIntent().putExtra(WEB_TITLE, "太极药房");
        super.onCreate(savedInstanceState);
    }
}
