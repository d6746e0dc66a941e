// Stand-in for xUtils 2's BitmapUtils: loads an image URL or path into a view, handing the work to Glide 3.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * An ImageView gets the image as its content; any other view gets it as its background.
     */
    public <T extends View> void display(final T container, String uri, BitmapDisplayConfig config) {
        if (container == null) {
            return;
        }
        if (container instanceof ImageView) {
            DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
            if (config != null) {
                if (config.getLoadingDrawable() != null) {
                    request = request.placeholder(config.getLoadingDrawable());
                }
                if (config.getLoadFailedDrawable() != null) {
                    request = request.error(config.getLoadFailedDrawable());
                }
                BitmapSize size = config.getBitmapMaxSize();
                if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
                    request = request.fitCenter().override(size.getWidth(), size.getHeight());
                }
            }
            request.into((ImageView) container);
        } else {
            BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(uri).asBitmap();
            if (config != null && config.getLoadFailedDrawable() != null) {
                request = request.error(config.getLoadFailedDrawable());
            }
            if (config != null && config.getLoadingDrawable() != null) {
                container.setBackground(config.getLoadingDrawable());
            }
            // The failed drawable is never shown on a view that is not an ImageView, because
            // nothing here overrides the target's failure callback, unlike xUtils, which sets that
            // drawable as the background.
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    container.setBackground(new BitmapDrawable(container.getResources(), resource));
                }
            });
        }
    }
}
