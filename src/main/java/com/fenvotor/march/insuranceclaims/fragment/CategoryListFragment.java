/*
 * Lays out a ListView of category rows, each holding a grid of product cells sized from the list's
 * measured width. The adapters fix the counts: ten rows labelled "cate" plus the position, each
 * with seven cells labelled "position" plus their index. initView posts a runnable that records
 * the measured width in listWidth and refreshes the rows. The grid adapter passes that field
 * through fixWidth to make each cell half the padded width.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;

public class CategoryListFragment extends BaseFragment {
    View contentView;
    ICActivity me;
    ListView productList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_category_product_list, container, false);
        initView(contentView);
        return contentView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as ICActivity; the cast requires that host type.
        me = (ICActivity) getActivity();
    }



    int listWidth;
    void initView(View v){
        productList = (ListView) v.findViewById(R.id.lv_product);
        // Posting defers the read until after layout, so listWidth is the measured width. It is 0
        // until this runnable runs, so the rows are bound again to size their cells with it.
        productList.post(new Runnable() {
            @Override
            public void run() {
                listWidth = productList .getMeasuredWidth();
                ((BaseAdapter) productList.getAdapter()).notifyDataSetChanged();
            }
        });
        // The runnable runs later on the UI thread, after this adapter is set, so getAdapter
        // inside it returns this adapter.
        productList.setAdapter(new MyListAdapter());
    }
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_category_product, parent, false);
                holder = new ViewHolder();
                holder.gv = (MyGridView) convertView.findViewById(R.id.gv_product);
                holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                holder.tv_cate = (TextView) convertView.findViewById(R.id.tv_cate);
                convertView.setTag(holder);
            }else {
                holder =(ViewHolder)convertView.getTag();
            }
            // Each bind gives the row's grid a new MyGridAdapter, so the cells are rebuilt every
            // time the row is shown.
            holder.tv_cate.setText("cate"+position);
            holder.gv.setAdapter(new MyGridAdapter());
                return convertView;
            }
        }

    public interface OnGetSizeListener {
        int measure(PullToRefreshListView listView);
    }

    class ViewHolder { //listview物件
        MyGridView gv;
        TextView tv_more;
        TextView tv_cate;
    }

    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_gv_product, parent, false);
                holder = new GridViewHolder();
                holder.iv = (PorterShapeImageView) convertView.findViewById(R.id.iv_product);
                holder.cardView = (CardView) convertView.findViewById(R.id.card_view);
                // Cells are sized only when inflated, at half the padded width. With listWidth
                // 1080 and dip2px(10) taken as 30 px, fixWidth gives 1080 - 30 - 60 = 990, so each
                // card and image is 495 px wide; the image is as tall as it is wide.
                holder.cardView.getLayoutParams().width = fixWidth(listWidth) / 2;
                holder.iv.getLayoutParams().width = fixWidth(listWidth) / 2;
                holder.iv.getLayoutParams().height = fixWidth(listWidth) / 2;
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else {
                holder =(GridViewHolder)convertView.getTag();
            }
            holder.tv.setText("position"+position);
            return convertView;
        }
    }
    class GridViewHolder{
        PorterShapeImageView iv;
        CardView cardView;
    TextView tv;
        }
    /**
     * Subtracts 10 dp once and 20 dp once, 30 dp in all, from the given width.
     */
    int fixWidth(int parentWidth){

        return parentWidth-DensityUtil.dip2px(getActivity(),10)-DensityUtil.dip2px(getActivity(),10)*2;
    }

}
