package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;

/**
 * Article detail: the callers pass the article address under "url" (CommonWebActivity.WEB_URL);
 * the page is shown in the common web screen.
 */
public class InfoDetailActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(WEB_TITLE, "资讯详情");
        super.onCreate(savedInstanceState);
    }
}
