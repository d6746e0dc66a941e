/*
 * Shows two bundled images scaled down to about the screen width, with the image fields filled by
 * xUtils view injection.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

@ContentView(R.layout.activity_gene)
public class GeneActivity extends ICActivity {
    @ViewInject(R.id.iv_1)
    private ImageView iv1;
    @ViewInject(R.id.iv_2)
    private ImageView iv2;

    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields, so iv1 and iv2 stay null until this runs.
        ViewUtils.inject(this);
        Bitmap bitmap1 = getBitmap(R.mipmap.gene1);
        Bitmap bitmap2 = getBitmap(R.mipmap.gene2);
        iv1.setImageBitmap(bitmap1);
        iv2.setImageBitmap(bitmap2);


    }
    /**
     * Decodes in two passes: the first only fills options.outWidth, then the sample size is that
     * width divided by the screen width, rounded down. For a 2160 px wide image on a 1080 px
     * screen the scale is 2, so the bitmap decodes at half size. An image narrower than the screen
     * gives 0, which the decoder treats as no subsampling.
     */
    private Bitmap getBitmap(int resid){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(getResources(), resid, options);
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        options.inJustDecodeBounds=false;
        int scale = options.outWidth/width;
        options.inSampleSize=scale;
        return  BitmapFactory.decodeResource(getResources(), resid, options);
    }
}
