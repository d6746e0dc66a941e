package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.App;

/**
 * 九源疾病商城: the partner page at app.jiuyuan_url (JYUrl of the login reply), shown in the common
 * web screen.
 */
public class JiuyuanActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(WEB_URL, ((App) getApplication()).jiuyuan_url);
        getIntent().putExtra(WEB_TITLE, "九源疾病商城");
        super.onCreate(savedInstanceState);
    }
}
