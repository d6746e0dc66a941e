package com.altetra.view;

import android.os.Bundle;
import android.widget.TextView;

import com.altetra.insureinfo.NewBaseActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * Information upload for payments of 10000 and more (PayCodeActivity, PharmacyPayActivity); those
 * screens go on when a HaikanSubmitOk event arrives. Only its title: the first commit holds nothing
 * of what it uploads, so it posts no HaikanSubmitOk.
 */
public class HaikanweishiInfoUploadActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("资料上传");
    }
}
