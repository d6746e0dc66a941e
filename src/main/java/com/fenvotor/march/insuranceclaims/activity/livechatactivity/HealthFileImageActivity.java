/*
 * Shows one image full screen in a TouchImageView, loading it with xUtils BitmapUtils from the
 * address carried in the "bitmap" extra.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.view.TouchImageView;

public class HealthFileImageActivity extends ICActivity {

    TouchImageView touchImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_file_image);
        touchImageView = findViewById(R.id.touchImageView);
        //解析数据
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("bitmap");
            // An empty address leaves the view blank; the placeholder image is set only when there
            // is no intent.
            if (!url.isEmpty()) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(touchImageView, url);
            }
        } else {
            touchImageView.setImageResource(R.mipmap.empty_picture);
        }


    }
}
