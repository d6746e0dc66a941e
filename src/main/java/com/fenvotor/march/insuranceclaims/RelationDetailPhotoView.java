/*
 * Shows one remote image, named by the url intent extra, in a zoomable TouchImageView, with a back
 * button that finishes the activity. The static App.bitmapUtils loads it with defalutDrawable
 * shown both while loading and after a failure. Decoding is capped at 10000 by 10000.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.ortiz.touch.TouchImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 关系证明查看
 */

public class RelationDetailPhotoView extends ICActivity {

    private TouchImageView touchImageView;
    private BitmapDisplayConfig displayConfig;
    @ResInject(id = R.mipmap.loading2, type = ResType.Drawable)
    private Drawable defalutDrawable;


    /**
     * Static, so a bitmap handed in through getBitmap is shared by every instance and outlives any
     * single activity.
     */
    static Bitmap mBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_view);
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        displayConfig = new BitmapDisplayConfig();
        displayConfig = new BitmapDisplayConfig();
        displayConfig.setLoadingDrawable(defalutDrawable);
        displayConfig.setLoadFailedDrawable(defalutDrawable);
        // Sets the largest bitmap size BitmapUtils will decode for this image.
        displayConfig.setBitmapMaxSize(new BitmapSize(10000, 10000));
        String url = getIntent().getStringExtra("url");
        touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
        // Loads asynchronously into the zoomable view using the config built above.
        App.bitmapUtils.display(touchImageView, url, displayConfig);
    }


    /**
     * Stores the given bitmap in mBitmap and returns nothing.
     */
    public static void getBitmap(Bitmap bitmap) {
        mBitmap =bitmap;
    }
}
