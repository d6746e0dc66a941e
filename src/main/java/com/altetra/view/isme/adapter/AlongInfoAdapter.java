/*
 * Lists uploaded images after a leading tile. Row 0 is the tile, and each later row loads
 * datas[row-1] with Picasso and offers a delete button. Clicks are passed to two optional
 * listeners: the tile reports -1, and an image row reports its index in datas. Callers replace the
 * list through setDatas, which rebinds every row.
 */
package com.altetra.view.isme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.picasso.Picasso;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

public class AlongInfoAdapter extends RecyclerView.Adapter<AlongInfoAdapter.AlongViewHodler>{
    private Context mContext;

    /**
     * Image sources passed to Picasso; null means only the leading tile is shown.
     */
    private List<String> datas;

    private AlogItemOnClickListener alogItemOnClickListener;

    private AlogItemOnDeleteListener alogItemOnDeleteListener;

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public AlongInfoAdapter(Context context){

        this.mContext = context;
    }

    @Override
    public AlongViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.along_updata_infot_item_layout, viewGroup,false);
        return new AlongViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final AlongViewHodler alongViewHodler, final int position) {
        // Image rows are offset by one because the tile takes position 0; with two images, row 2
        // loads datas.get(1) and its delete reports 1.
        if (position != 0){
            alongViewHodler.imgLayout.setVisibility(View.GONE);
            alongViewHodler.upload_info_other_imgviewLayout.setVisibility(View.VISIBLE);
            String d = datas.get(position-1);
            // RGB_565 uses two bytes per pixel and drops alpha, half the memory of the default
            // ARGB_8888.
            Picasso.with(this.mContext).load(d).config(Bitmap.Config.RGB_565).into(alongViewHodler.imageView);


            // The position is captured at bind time; it stays correct because setDatas rebinds
            // every row after a change.
            alongViewHodler.deleteImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alogItemOnDeleteListener != null){
                        alogItemOnDeleteListener.onDelete(position-1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            alongViewHodler.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (alogItemOnClickListener != null){
                        alogItemOnClickListener.onClick(position-1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else{
            // Holders are recycled, so one last used for an image row has the tile hidden and must
            // switch it back to serve row 0.
            if (alongViewHodler.imgLayout.getVisibility() == View.GONE){
                alongViewHodler.imgLayout.setVisibility(View.VISIBLE);
                alongViewHodler.upload_info_other_imgviewLayout.setVisibility(View.GONE);
            }

            alongViewHodler.imgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alogItemOnClickListener != null){
                        // -1 tells the listener that the tile was tapped rather than an image.
                        alogItemOnClickListener.onClick(-1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        }


    }

    @Override
    public int getItemCount() {

        // A null list still yields one row, so the tile always appears; otherwise the count is one
        // more than the number of images.
        if (datas == null || datas.size() + 1 <= 0){
            return 1;
        }
        return (1 + datas.size());
    }

    /**
     * Each holder carries both layouts, and binding decides which one is visible.
     */
    class AlongViewHodler extends RecyclerView.ViewHolder{
        LinearLayout imgLayout;
        RelativeLayout upload_info_other_imgviewLayout;
        ImageView imageView,deleteImgView;
        public AlongViewHodler(View itemView) {
            super(itemView);
            imgLayout = itemView.findViewById(R.id.upload_info_other_layout);
            upload_info_other_imgviewLayout = itemView.findViewById(R.id.upload_info_other_imgviewLayout);
            imageView = itemView.findViewById(R.id.upload_info_other_imgview);
            deleteImgView = itemView.findViewById(R.id.upload_info_other_imgview_delete);

        }
    }


    public void setAlogItemOnClickListener(AlogItemOnClickListener alogItemOnClickListener){
        this.alogItemOnClickListener = alogItemOnClickListener;
    }

    public void setAlogItemOnDeleteListener(AlogItemOnDeleteListener alogItemOnDeleteListener) {
        this.alogItemOnDeleteListener = alogItemOnDeleteListener;
    }

    public interface AlogItemOnClickListener{
        void onClick(int position);
    }

    public interface AlogItemOnDeleteListener{
        void onDelete(int position);
    }
}
