package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.App;

/**
 * 一心堂: the partner page at app.YXT_URL (YXTUrl of the login reply), shown in the common web
 * screen.
 */
public class OneHeartActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(WEB_URL, ((App) getApplication()).YXT_URL);
        getIntent().putExtra(WEB_TITLE, "一心堂");
        super.onCreate(savedInstanceState);
    }
}
