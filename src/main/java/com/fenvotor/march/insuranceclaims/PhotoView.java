/*
 * Shows one image full screen in a zoomable TouchImageView, and takes its source from static
 * fields rather than from Intent extras. A caller first stores either photoViewUri or path through
 * showImage, then hands this class to coverBy. onCreate reads those fields, preferring the Uri,
 * and loads the image into the view. onDestroy clears both fields so the next opening starts
 * empty, which means a value must be set before every opening.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ortiz.touch.TouchImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoView extends ICActivity {

    /**
     * The empty string means no file path was given, and onCreate compares against it.
     */
    static String path = "";
    static Uri photoViewUri ;
    TouchImageView touchImageView ;

    public static void showImage(Uri uri){
        photoViewUri =  uri;
        Util.app.coverBy(Util.app, PhotoView.class);
    }
    public static void showImage(String thePath){
        path = thePath;
        Util.app.coverBy(Util.app, PhotoView.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoView.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        try {
            touchImageView = findViewById(R.id.touchImageView);

            // A Uri wins over path when both are set.
            if (photoViewUri != null){
                String photoUri = photoViewUri.toString();

                Log.i("123", "photoUri--->>>" + photoUri + "----URI--->>>" + photoViewUri);

                if(photoUri.startsWith("file://") || photoUri.startsWith("content://")){/*来自文件*/
                    Util.localToImageView(photoViewUri, touchImageView, this, 1696);

                }else{  /*来自网络*/
                    Util.remoteToImageView(photoViewUri.toString(), touchImageView, this, 1696);

                }
            }else {
                if(!"".equals(path)){
                    Bitmap bm = getLoacalBitmap(path);
                    touchImageView.setImageBitmap(bm);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both statics are reset because onCreate tests the Uri first, so a stale Uri would shadow
        // a later showImage(String).
        photoViewUri = null;
        path ="";
    }

    //加载本地图片
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is missing; decodeStream also gives null for data it cannot
        // decode. The stream is closed in the finally block either way.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
