/*
 * Shows one image full screen. showImage starts this activity with the URL in the "url" extra, and
 * onCreate reads it back and has Glide load it into touchImageView. The back control finishes the
 * activity.
 */
package com.altetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altetra.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class PhotoPreActivity extends BaseActivity {
    private String path="";
    private ImageView photoView;
    public static void showImage(String url,Activity activity){
        Intent intent = new Intent(activity,PhotoPreActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-string default is replaced by the extra, which is null if the activity was
        // started without it.
        path = getIntent().getStringExtra("url");
        setContentView(R.layout.pre_photoview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The click is recorded for analytics after finish has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        photoView = findViewById(R.id.touchImageView);
        Glide.with(this).load(path).into(photoView);

    }
}
