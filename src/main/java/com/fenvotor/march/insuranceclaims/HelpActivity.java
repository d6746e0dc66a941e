package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;

/**
 * 系统帮助: the insurer's help page at app.InsuranceHelpUrl (InsuranceHelpUrl of the profile
 * reply), shown in the common web screen.
 */
public class HelpActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(WEB_URL, ((App) getApplication()).InsuranceHelpUrl);
        getIntent().putExtra(WEB_TITLE, "系统帮助");
        super.onCreate(savedInstanceState);
    }
}
