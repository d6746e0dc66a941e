/*
 * A banner image loader that hands each path to Glide, showing one error drawable both while
 * loading and on failure.
 */
package com.altetra;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.fenvotor.march.insuranceclaims.R;

public class MyImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path)
                .placeholder(R.drawable.icon_banner_error)
                .error(R.drawable.icon_banner_error)
                .into(imageView);
    }

}
