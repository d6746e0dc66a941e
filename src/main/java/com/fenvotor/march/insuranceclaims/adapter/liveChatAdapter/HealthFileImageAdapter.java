/*
 * Turns a caller-supplied list of image URI strings into rows, each with one ImageView loaded
 * through xUtils BitmapUtils. Tapping an image opens HealthFileImageActivity with that URI under
 * the "bitmap" extra, then reports the click to the Sensors Data tracker. The list is held by
 * reference, so count and items come straight from it.
 */
package com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileImageActivity;

import java.util.List;

public class HealthFileImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> dataImage;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    public HealthFileImageAdapter(Context mContext, List<String> dataImage) {
        this.mContext = mContext;
        this.dataImage = dataImage;
        inflater= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataImage.size();
    }
    @Override
    public Object getItem(int position) {
        return dataImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder=new ViewHolder();
        // A new row is inflated on every call, so an empty URI leaves the ImageView as the layout
        // defines it and never shows an earlier row's image.
        convertView=inflater.inflate(R.layout.item_health_file_image,null);
        if (convertView==null){
            viewHolder.iv_image=convertView.findViewById(R.id.iv_image);

            convertView.setTag(viewHolder);
        }else{
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder.iv_image=convertView.findViewById(R.id.iv_image);
                convertView.setTag(viewHolder);
            }
        }
        // The URI is final so the click listener below can capture it; entries must be non-null
        // because isEmpty() is called on them.
        final String imageUri=dataImage.get(position);

        if (!imageUri.isEmpty()){
            // A BitmapUtils instance is created per row, and empty strings skip loading
            // altogether.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(viewHolder.iv_image, imageUri);
        }
        // The listener is set again on each bind, so it always carries this row's URI.
        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, HealthFileImageActivity.class);
                intent.putExtra("bitmap",imageUri);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
    }
}
