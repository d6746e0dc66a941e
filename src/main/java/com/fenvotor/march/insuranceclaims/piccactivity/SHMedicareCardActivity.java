package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.App;

/**
 * 医保电子码: the medical insurance card page at app.me.YiBaoUrl (YiBaoUrl of the profile reply),
 * shown in the common web screen.
 */
public class SHMedicareCardActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App app = (App) getApplication();
        getIntent().putExtra(WEB_URL, app.me == null ? null : app.me.YiBaoUrl);
        getIntent().putExtra(WEB_TITLE, "医保电子码");
        super.onCreate(savedInstanceState);
    }
}
