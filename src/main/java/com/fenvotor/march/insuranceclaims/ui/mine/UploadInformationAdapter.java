/*
 * Backs a grid of uploaded images held as ImageUrlHolder entries, each shown in a square cell
 * sized from the width passed in. Images load asynchronously through App.bitmapUtils behind a
 * shared placeholder. Each cell has a delete button that hands the image URL back to the owning
 * UploadInfomationActivity, whose accountState, together with app.me.canEditRelation, decides
 * whether the button appears.
 */
package com.fenvotor.march.insuranceclaims.ui.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.holder.ImageUrlHolder;

import java.util.LinkedList;

/**
 * The Class UploadInformationAdapter.
 */
public class UploadInformationAdapter extends BaseAdapter {
    private Drawable defalutDrawable;
    /**
     * The caller's list is kept by reference, so after changing it the caller must call
     * notifyDataSetChanged.
     */
    LinkedList<ImageUrlHolder> list;
    Context context;
    App app;
    LayoutInflater inflater;
    private int width;
    BitmapDisplayConfig displayConfig;
    Bitmap bitmap;

    /**
     * Instantiates a new image adapter.
     *
     * @param context the context
     * @param list    the list
     * @param width   the width
     */
    public UploadInformationAdapter(Context context, LinkedList<ImageUrlHolder> list, int width) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.width = width;

        this.displayConfig = new BitmapDisplayConfig();
        displayConfig = new BitmapDisplayConfig();
        this.app = (App) context.getApplicationContext();

        // Passed to the loader as a 10000 by 10000 pixel maximum decode size.
        int size = 10000;
        displayConfig.setBitmapMaxSize(new BitmapSize(size, size));

        // One decoded bitmap serves as the loading and load-failed drawable, and as the image set
        // on each cell before its download finishes.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.loading2);
        defalutDrawable = new BitmapDrawable(bitmap);
        displayConfig.setLoadFailedDrawable(defalutDrawable);
        displayConfig.setLoadingDrawable(defalutDrawable);
    }

    /**
     * 重写getCount 方法.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 重写getItem 方法.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 重写getItemId 方法.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重写 getView 方法.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so no state, such as a hidden delete button,
        // carries over between positions.
        convertView = inflater.inflate(R.layout.item_picture, parent, false);

        // Cells are square at half the width minus 10 pixels; a width of 720 gives 350 by 350.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(width / 2 - 10, width / 2 - 10);
        convertView.setLayoutParams(params);
        final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
        App.bitmapUtils.display(iv, list.get(position).url, displayConfig);
        iv.setTag(list.get(position).url);


        final ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        // The context must be an UploadInfomationActivity or this cast throws ClassCastException;
        // the button is hidden when accountState is 1 or canEditRelation is 0.
        if (((UploadInfomationActivity) context).accountState == 1 || app.me.canEditRelation == 0)
            iv_delete.setVisibility(View.GONE);
        iv_delete.setTag(list.get(position).url);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the button's tag, set just above, so a click deletes the
                // image for this cell's position.
                String tag = (String) iv_delete.getTag();
                ((UploadInfomationActivity) context).deleteRelationImage2(tag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }


}
