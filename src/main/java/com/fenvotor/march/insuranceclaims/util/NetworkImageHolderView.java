/*
 * Banner holder for ItemGetArticleCollection items. createView builds one stretched ImageView and
 * keeps it, and UpdateUI loads the item's image into that view with Glide, so createView must run
 * first on the same holder.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetArticleCollection;

/**
 * Banner page that shows an article's image, loaded from its URL.
 */
public class NetworkImageHolderView implements Holder<ItemGetArticleCollection> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ItemGetArticleCollection data) {
        // Glide drops any earlier load into the same ImageView, so a reused holder shows only the
        // newest image.
        Glide.with(context).load(data.getImage()).into(imageView);
    }
}
