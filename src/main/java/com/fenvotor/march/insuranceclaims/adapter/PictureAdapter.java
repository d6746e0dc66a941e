/*
 * Shows the pictures of UploadPictureAcivity as square grid cells. Each cell first shows a loading
 * bitmap, then App.bitmapUtils fetches the picture by its URL. A delete button on each cell hands
 * that URL back to the activity. The constructor builds one shared display config that uses the
 * loading2 image both while loading and on failure. The context must be that activity, because
 * getView casts it to read accountState and to call deleteRelationImage2.
 */
package com.fenvotor.march.insuranceclaims.adapter;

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
import com.fenvotor.march.insuranceclaims.UploadPictureAcivity;
import com.fenvotor.march.insuranceclaims.holder.ImageUrlHolder;

import java.util.LinkedList;

public class PictureAdapter extends BaseAdapter {

    private int width;
    LinkedList<ImageUrlHolder> list;
    LayoutInflater inflater;
    Context context;
    BitmapDisplayConfig displayConfig;
    App app;
    Bitmap bitmap;


    private Drawable defalutDrawable;


    public PictureAdapter(Context context, LinkedList<ImageUrlHolder> list,
                          int width) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.width = width;
        displayConfig = new BitmapDisplayConfig();
        displayConfig = new BitmapDisplayConfig();
        app = (App) context.getApplicationContext();
        // Caps the decoded picture size at 10000 by 10000 pixels.
        displayConfig.setBitmapMaxSize(new BitmapSize(10000, 10000));
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.loading2);
        defalutDrawable = new BitmapDrawable(bitmap);
        displayConfig.setLoadFailedDrawable(defalutDrawable);
        displayConfig.setLoadingDrawable(defalutDrawable);
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position instead of reusing convertView, so no state
        // from an earlier cell carries over, such as a hidden delete button.
        convertView = inflater.inflate(R.layout.item_picture, parent, false);
        // Each cell is a square of width / 2 - 10 pixels; with width 1080 that is 530 by 530.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width / 2 - 10, width / 2 - 10));
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
        App.bitmapUtils.display(iv, list.get(position).url, displayConfig);
        iv.setTag(list.get(position).url);
        final ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        // Deleting is hidden when the activity's account state is 1 or when the current user's
        // canEditRelation flag is 0.
        if (((UploadPictureAcivity) context).accountState == 1
                || app.me.canEditRelation == 0) {
            iv_delete.setVisibility(View.GONE);
        }
        iv_delete.setTag(list.get(position).url);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the URL that was stored on this button as its tag and asks the activity to
                // delete that picture. The analytics call after it records the click.
                String imageUrl= (String)iv_delete.getTag();
                ((UploadPictureAcivity) context).deleteRelationImage2(imageUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }


}
