/*
 * Supplies the product-card rows for StaggeredGridLayoutAdapter. That parent owns the list and the
 * optional vertical and horizontal spacing passed through these constructors. This class inflates
 * physical_list_item for each item holder and binds an item's image URL, title and detail. The
 * header and footer hooks only log.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.PhysicalModel;

import java.util.List;

public class StaggeredGridAdapter extends StaggeredGridLayoutAdapter<PhysicalModel>{
    public StaggeredGridAdapter(List<PhysicalModel> list) {
        super(list);
    }

    /**
     * The spacing values, in dp, are passed to the parent unchanged.
     */
    public StaggeredGridAdapter(List<PhysicalModel> list, int verticalSpaceDp) {
        super(list, verticalSpaceDp);
    }

    public StaggeredGridAdapter(List<PhysicalModel> list, int verticalSpaceDp, int horizontalSpaceDp) {
        super(list, verticalSpaceDp, horizontalSpaceDp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.physical_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(View headView) {
        // No header data is bound; the call is only logged at error level under the tag "TAG".
        Log.e("TAG","这是HeadView数据绑定的过程");
    }

    @Override
    protected void onBindFooterView(View footView) {
        Log.e("TAG","这是FootView数据绑定的过程");
    }

    @Override
    protected void onBindItemView(RecyclerView.ViewHolder holder, PhysicalModel item) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The options show empty_picture while loading and on failure, cache in memory and on
        // disk, and decode as RGB_565 to halve the memory per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.empty_picture)
                .showImageOnFail(R.mipmap.empty_picture)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        String images = item.getUrl();
        ImageLoader.getInstance().displayImage(images,itemViewHolder.url,options);
        // Only the title and detail are set; the price, shop_price, sale_num and sorce views keep
        // their layout text.
        itemViewHolder.title.setText(item.getTitle());
        itemViewHolder.detail.setText(item.getDetail());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView url;
        TextView title;
        TextView detail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            url = (ImageView) itemView.findViewById(R.id.phy_url);
            title = (TextView) itemView.findViewById(R.id.phy_title);
            detail = (TextView) itemView.findViewById(R.id.phy_detail);
            // These fields are declared below the constructor, which is valid Java because field
            // declaration order does not limit assignment in a constructor.
            price = (TextView) itemView.findViewById(R.id.phy_price);
            shop_price = (TextView) itemView.findViewById(R.id.phy_shop_price);
            sale_num = (TextView) itemView.findViewById(R.id.phy_sale_num);
            sorce = (TextView) itemView.findViewById(R.id.phy_sorce);
        }
        TextView price;
        TextView shop_price;
        TextView sale_num;
        TextView sorce;
    }
}
