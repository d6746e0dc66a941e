/*
 * Backs a grid or list of health-file image URIs, one ImageView per string. getView inflates
 * item_health_file_image and resolves the ImageView through a ViewHolder kept in the tag. It hands
 * a non-empty URI to xUtils BitmapUtils for display. It also wires a click that opens
 * HealthFileImageActivity with that URI. The URI list is held by reference from the constructor.
 */
package com.fenvotor.march.insuranceclaims.adapter.adapter.liveChatAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileImageActivity;

import java.util.List;

public class HealthFileImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> dataImage;
    private LayoutInflater inflater;
    /**
     * Holder of the row last bound; it is overwritten on every getView call.
     */
    private ViewHolder viewHolder;

    public HealthFileImageAdapter(Context mContext, List<String> dataImage) {
        this.mContext = mContext;
        this.dataImage = dataImage;
        inflater = LayoutInflater.from(mContext);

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();

        View view = inflater.inflate(R.layout.item_health_file_image, null);

        if (view == null) {

            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);

            view.setTag(viewHolder);
        } else {
            if (view.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);

                view.setTag(viewHolder);
            }
        }

        // Final so that the click listener below captures this row's own URI instead of reading
        // the list again at click time.
        final String imageUri = dataImage.get(position);

        // An empty string skips loading, leaving the ImageView as the layout defines it; the click
        // handler is still attached.
        if (!imageUri.isEmpty()) {

            // A new BitmapUtils is created for each bound row, using the adapter's context.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.display(viewHolder.iv_image, imageUri);
        }

        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HealthFileImageActivity.class);
                // The URI string travels under the extra key "bitmap", not the image data itself.
                intent.putExtra("bitmap", imageUri);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {

        ImageView iv_image;

    }
}
