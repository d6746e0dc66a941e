package com.altetra.add_need;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.jinka.NewUploadInsureInfojinkaActivity;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

/**
 * Shows the image of the signed claim application (the UrlPath that ExtendInsuredUploadFile
 * returns), opened by the claim forms through App.coverByTypeDefault. Both the back icon and the
 * button close it; the button also confirms the application, so a jinka form waiting on this
 * preview (jumpType 2) submits its photos when it comes back (jumpType 3).
 */
public class LookPdfImgactivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_pdf_img);
        setToolbar((Toolbar) findViewById(R.id.tb_look_pdf_img), "理赔申请书", true);
        ImageView imageView = findViewById(R.id.iv_look_pdf_img);
        // App.coverByTypeDefault passes the image address under "url".
        String path = getIntent().getStringExtra("url");
        if (path != null) {
            Glide.with(this).load(path).into(imageView);
        }
        findViewById(R.id.btn_look_pdf_img_ok).setOnClickListener(v -> {
            if (NewUploadInsureInfojinkaActivity.jumpType == 2) {
                NewUploadInsureInfojinkaActivity.jumpType = 3;
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
