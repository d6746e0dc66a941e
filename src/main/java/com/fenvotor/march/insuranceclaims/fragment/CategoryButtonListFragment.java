/*
 * Shows the third level of the goods-type tree under one category as a titled grid of icons, and
 * opens product search for a tapped icon. onCreateView reads the parent category from
 * "cateParent", sets up the grid through initView and posts a QueryGoodsType request with Level 3.
 * The request's callback refills cateList and refreshes the grid adapter. A tap stores the chosen
 * GoodsTypeID in app.dataHolder, with isCateSearch set to true, before ProductSearchActivity
 * opens; this is how the search screen receives the category.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;
import com.fenvotor.march.insuranceclaims.productshop.ProductSearchActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryButtonListFragment extends BaseFragment {
    View contentView;
    ICActivity me;
    TextView tv_title, tv_cate;
    Bundle bundle;
    GridView gv;
    App app;
    int listWidth;
    MyGridAdapter myGridAdapter;
    public RequestQueue queue;
    ArrayList<QueryGoodsTypeItem> cateList;
    QueryGoodsTypeItem queryGoodsTypeItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) getActivity().getApplication();
        // Casts the host to ProductShopActivity to share its request queue, so this fragment must
        // be hosted by that activity.
        queue = ((ProductShopActivity) getActivity()).queue;
        contentView = inflater.inflate(R.layout.fragment_category_button_list, container, false);
        // The grid is taken to span three quarters of the screen width, e.g. 810 px on a 1080 px
        // screen; getView sizes the cells from it.
        listWidth = DensityUtil.getScreenWidth(getActivity()) * 3 / 4;
        bundle = getArguments();
        cateList = new ArrayList<>();
        myGridAdapter = new MyGridAdapter();
        queryGoodsTypeItem = (QueryGoodsTypeItem) bundle.getSerializable("cateParent");
        // initView runs before the request so the adapter and labels exist when the response
        // arrives.
        initView(contentView);
        fetchData(queryGoodsTypeItem.getGoodsTypeID(), 3);
        return contentView;
    }

    void fetchData(Long ParentID, Integer Level) {
        HashMap<String, Object> arg = new HashMap<>();
        if (ParentID != null) {
            arg.put("ParentID", ParentID);
        }
        if (Level != null) {
            arg.put("Level", Level);
        }
        JSONObject jo = new JSONObject(arg);
        app.post("QueryGoodsType", jo, new App.CallbackJson() {
            @Override
            public void json(JSONObject jo) {
                // Each response replaces the whole list rather than appending to it; a failed
                // request leaves the grid as it was.
                QueryGoodsTypeRes res = JSON.parseObject(jo.toString(), QueryGoodsTypeRes.class);
                cateList.clear();
                for (QueryGoodsTypeItem item : res.getResults()) {
                    cateList.add(item);
                }
                myGridAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as ICActivity; the cast fails for any other host type.
        me = (ICActivity) getActivity();
    }

    void initView(View v) {
        gv = (GridView) v.findViewById(R.id.gv);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_cate = (TextView) v.findViewById(R.id.tv_cate);
        tv_title.setText(bundle.getString("title"));
        tv_cate.setText(bundle.getString("childTitle"));
        gv.setAdapter(myGridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long identify) {
                // The flag and requestMap are written before coverBy opens the search screen, so
                // that screen sees this category's ID.
                app.dataHolder.isCateSearch = true;
                HashMap<String, Object> arg = new HashMap<>();
                arg.put("GoodsTypeID", cateList.get(position).getGoodsTypeID());
                app.dataHolder.requestMap = arg;
                app.coverBy(getActivity(), ProductSearchActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public Object getItem(int position) {
            return cateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_product_category, parent, false);
                holder = new GridViewHolder();
                holder.iv = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_product);
                // Icons are square, a third of the padded width, and are sized once per inflated
                // cell. If dip2px(10) is 30 px, 810 gives 810 - 60 - 60 = 690 and a side of 230
                // px.
                holder.iv.getLayoutParams().width = fixWidth(listWidth) / 3;
                holder.iv.getLayoutParams().height = fixWidth(listWidth) / 3;
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // Cells are recycled, so the image and name are set on every bind, not only on
            // inflation.
            getMorePicture(cateList.get(position).getIconUrl(), holder.iv);
            holder.tv.setText(cateList.get(position).getGoodsTypeName());
            return convertView;
        }
    }

    class GridViewHolder {
        SelectableRoundedImageView iv;
        TextView tv;
    }

    /**
     * Subtracts two 10 dp margins twice, 40 dp in all, from the given width.
     */
    int fixWidth(int parentWidth) {
        return parentWidth - DensityUtil.dip2px(getActivity(), 10) * 2 - DensityUtil.dip2px(getActivity(), 10) * 2;
    }

}
