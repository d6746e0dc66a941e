/*
 * Dialog-style viewer that loads an image from the pdfPath extra with Glide and shows it under a
 * title from the title extra; a confirm button closes it. When Glide delivers the bitmap,
 * setBitmapToImg encodes it to PNG and cuts it into horizontal strips with a region decoder. It
 * then draws the strips onto one full-size bitmap for the ImageView.
 */
package com.altetra.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFViewDialogImageActivity extends Activity {

    private String pdfFilePath;
    private TextView tvTitle;
    private Button btn;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        setContentView(R.layout.pdfview_layout_dialog_image);
        imageView = findViewById(R.id.iv_big);
        tvTitle = findViewById(R.id.tv_title);
        btn = findViewById(R.id.btn_ensure);
        btn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        pdfFilePath = getIntent().getStringExtra("pdfPath");
        // Glide loads asynchronously and calls onResourceReady on the main thread, so
        // setBitmapToImg can set the ImageView directly.
        Glide.with(this).load(pdfFilePath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                setBitmapToImg(resource);
            }
        });
    }

    // Decodes the bitmap in horizontal strips of 3000px and stitches them back together
    private void setBitmapToImg(Bitmap bmp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value, so the region decoder sees the same
            // pixels as the loaded bitmap.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] array = stream.toByteArray();
            // Passing true for isShareable lets the decoder keep a reference to the input instead
            // of copying it.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(new ByteArrayInputStream(array), true);
            int x = decoder.getWidth();
            int y = decoder.getHeight();
            BitmapFactory.Options mOptions = new BitmapFactory.Options();

            int defaultSize = 3000;
            // Example: a height of 7500 gives vaildsize 2 and value 1500, so the strips cover rows
            // 0 to 3000, 3000 to 6000 and a last one from 6000 to 7500. A height under 3000 gives
            // vaildsize 0, and the bitmap is used whole.
            int vaildsize = y / defaultSize;
            int value = y % defaultSize;
            List<Bitmap> bitmaps = new ArrayList<>();
            if (vaildsize == 0) {
                bitmaps.add(bmp);
            } else {
                for (int i = 0; i < vaildsize; i++) {
                Rect mRect;
                mRect = new Rect();
                mRect.set(0, defaultSize * i, x, defaultSize * (i + 1));
                Bitmap bitmap = decoder.decodeRegion(mRect, mOptions);
                bitmaps.add(bitmap);
                }
                // The remainder strip is needed only when the height is not a multiple of 3000;
                // without it the bottom rows would stay blank.
                if (value >0){
                    Rect mRect = new Rect();
                    mRect.set(0,defaultSize * vaildsize ,x,y);
                    Bitmap bitmap = decoder.decodeRegion(mRect, mOptions);
                    bitmaps.add(bitmap);
                }
            }

            decoder.recycle();

            // The target has the decoder's full width and height. Each strip is drawn at a running
            // top offset that grows by that strip's height, and each strip is recycled right after
            // it is drawn.
            Bitmap clipbitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clipbitmap);
            Paint paint = new Paint();
            int top = 0;
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                canvas.drawBitmap(bitmap, 0, top, paint);
                top += bitmap.getHeight();
                bitmap.recycle();
            }

            imageView.setImageBitmap(clipbitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
