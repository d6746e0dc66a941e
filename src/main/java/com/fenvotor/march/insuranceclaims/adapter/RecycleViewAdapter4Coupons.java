/*
 * Drives a RecyclerView of coupons with two row kinds, chosen per entry. When JudgeNullUtil.iStr
 * accepts an entry's useFlag, the row is a title row showing that text; otherwise it is a coupon
 * row showing the coupon image through Universal Image Loader. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it. A
 * listener set through setOnClickListener receives taps on coupon rows along with their current
 * position.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.CouponsBean;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;

import java.util.List;

public class RecycleViewAdapter4Coupons extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<CouponsBean.ResultsEntity> mList;
    /**
     * item布局
     */
    private LayoutInflater mInflater;
    /**
     * Read at bind time, so it must be set before rows are bound for those rows to report clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnClickListener(OnItemClickListener onClickListener){
        mOnItemClickListener=onClickListener;
    }

    public RecycleViewAdapter4Coupons(Context mContext, List<CouponsBean.ResultsEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * item的类型
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder=null;
        // viewType is compared with the same ordinals that getItemViewType returns.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            view = mInflater.inflate(R.layout.recycleview_mycoupons_items, parent, false);
             holder = new Item1ViewHolder(view);
        } else if (ITEM_TYPE.ITEM2.ordinal() == viewType) {
            view = mInflater.inflate(R.layout.mycoupons_item, parent, false);
             holder = new Item2ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Leaves the row unfilled when JudgeNullUtil.iList rejects the list.
        if(!JudgeNullUtil.iList(mList)){
            return;
        }
        CouponsBean.ResultsEntity resultsEntity = mList.get(position);
        if (holder instanceof Item1ViewHolder) {
            ((Item1ViewHolder) holder).tv.setText(resultsEntity.getUseFlag());
        }

        if (holder instanceof Item2ViewHolder) {
            // The options are rebuilt on every bind. They show empty_picture while loading and on
            // failure, cache in memory and on disk, and decode as RGB_565, which uses 2 bytes per
            // pixel instead of 4.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.empty_picture)
                    .showImageOnFail(R.mipmap.empty_picture)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            String images = resultsEntity.getImagePath();
            // Only the image is bound here; the holder's text and state views keep what the layout
            // gives them.
            ImageLoader.getInstance().displayImage(images,((Item2ViewHolder) holder).myCouponsImg,options);
        }

        // 设置点击事件
        if(mOnItemClickListener != null && holder instanceof Item2ViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time. It
                    // therefore stays correct after items above this row are inserted or removed.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClickListener(holder.itemView,pos);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind depends only on useFlag, so an entry keeps the same view type for as long
        // as useFlag is unchanged.
        String useFlag = mList.get(position).getUseFlag();
        if (JudgeNullUtil.iStr(useFlag)) {
            return ITEM_TYPE.ITEM1.ordinal();
        } else {
            return ITEM_TYPE.ITEM2.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // Counts title and coupon rows together, one per entry.
        return mList.size();
    }

    /**
     *        标题
     */
     class Item1ViewHolder extends RecyclerView.ViewHolder{
         TextView tv;
        /**
         * Holds the text view that shows useFlag on title rows.
         */
        public Item1ViewHolder(View itemView) {
            super(itemView);
            tv=(TextView) itemView.findViewById(R.id.tv_mycoupon_useflag);
        }
    }

    /**
     * item
     */
     class Item2ViewHolder extends RecyclerView.ViewHolder{

         TextView merchartName;
         TextView account;
         TextView status;
         TextView useless;
         TextView use_falg;
         ImageView ivState;
         ImageView myCouponsImg;
        public Item2ViewHolder(View itemView) {
            super(itemView);
            merchartName = (TextView) itemView.findViewById(R.id.tv_mycoupon_merchant_name);
            account = (TextView) itemView.findViewById(R.id.tv_mycoupon_account);
            status = (TextView) itemView.findViewById(R.id.tv_mycoupon_status);
            useless = (TextView) itemView.findViewById(R.id.tv_mycoupon_useless);
            use_falg = (TextView) itemView.findViewById(R.id.tv_mycoupon_use_it);
            ivState = (ImageView) itemView.findViewById(R.id.iv_mycoupon_state);
            myCouponsImg=(ImageView) itemView.findViewById(R.id.iv_mycoupon_img);
        }
    }


    // 点击事件
    public interface OnItemClickListener{
        /**
         * Receives the tapped row's view and its layout position.
         */
        void onItemClickListener(View itemView, int position);
        void onItemLongClickListener(View itemView, int position);
    }
}
