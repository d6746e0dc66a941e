/*
 * Shows product search results as either a pull-to-refresh list or a grid inside a pull-to-refresh
 * scroll view, both drawn from the one shared goodList. Pulling down on either widget calls
 * fetchUpData and pulling up calls fetchDownData; each posts the current requestMap and merges the
 * returned items into goodList by goods ID, replacing matches in place and adding new items at the
 * front or the end. After a merge or a failure both adapters are notified and both refresh widgets
 * are told to finish, so whichever one is visible stops its spinner. frameChange switches between
 * the two layouts, and tapping an item stores it in app.dataHolder before opening the detail
 * screen.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsRes;
import com.fenvotor.march.insuranceclaims.productshop.ProductDetailActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductSearchActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * app, queue, screenWidth, getMorePicture and formatFloat are not declared in this class and come
 * from BaseFragment.
 */
public class ProductListFragment extends BaseFragment {

    View contentView;
    PullToRefreshListView lv_product;
    PullToRefreshScrollView pullToRefreshScrollView;
    LvAdapter lvAdapter;
    GvAdapter gvAdapter;
    GridView gv_product;

    /**
     * Returns this so a caller can chain a fetch, as onCreateView does. Only the reference is
     * stored, and each fetch builds its JSONObject from the map at call time, so later changes the
     * caller makes to the same map reach later fetches.
     */
    public ProductListFragment setRequestMap(HashMap<String, Object> requestMap) {
        this.requestMap = requestMap;
        return this;
    }

    HashMap<String, Object> requestMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // goodList is created before the adapters because their getCount reads it. It is rebuilt
        // on every view creation, so a recreated view starts empty.
        goodList = new LinkedList<>();
        contentView = inflater.inflate(R.layout.fragment_list_product, container, false);
        // The cast requires the host to be ProductSearchActivity; any other host throws
        // ClassCastException here.
        queue = ((ProductSearchActivity) getActivity()).queue;
        app = ((App) getActivity().getApplication());
        lvAdapter = new LvAdapter();
        gvAdapter = new GvAdapter();
        initView(contentView);
        // For a category search the first page loads at once, using the request map held in
        // app.dataHolder in place of any map set earlier.
        if (app.dataHolder.isCateSearch) {
            setRequestMap(app.dataHolder.requestMap).fetchUpData();
        }
        lv_product.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh list counts its header row as position 0
                app.dataHolder.goodID = goodList.get(position - 1).getGoodsID();
                app.dataHolder.queryGoodsItem = goodList.get(position - 1);
                app.coverBy(getActivity(), ProductDetailActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The plain grid has no header row, so its position indexes goodList directly.
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                app.dataHolder.goodID = goodList.get(position).getGoodsID();
                app.dataHolder.queryGoodsItem = goodList.get(position);
                app.coverBy(getActivity(), ProductDetailActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return contentView;
    }

    /**
     * Empties the shared list and redraws both views. A request already in flight still merges its
     * results into the emptied list when it returns.
     */
    public void clearProductList() {
        goodList.clear();
        lvAdapter.notifyDataSetChanged();
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Same merge as fetchUpData, but against the FuzzyQueryGoods endpoint. Walking the results
     * from last to first with addFirst keeps the server's order at the top: results A, B, C onto a
     * list holding X add C, then B, then A, giving A, B, C, X.
     */
    public void fetchUpDataWithKeyWord() {
        JSONObject json = new JSONObject(requestMap);
        app.post("FuzzyQueryGoods", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                LinkedList<QueryGoodsItem> goodsItems = JSON.parseObject(res.toString(), QueryGoodsRes.class).getResults();
                for (int i = goodsItems.size() - 1; i >= 0; i--) {
                    QueryGoodsItem item = goodsItems.get(i);
                    boolean haveNoRepeat = true;
                    for (int j = 0; j < goodList.size(); j++) {
                        // An item whose ID is already present overwrites the old entry at its
                        // current position, so a refresh updates data without duplicating rows or
                        // reordering them. The scan is linear for each result.
                        if (goodList.get(j).getGoodsID() == item.getGoodsID()) {
                            goodList.set(j, item);
                            haveNoRepeat = false;
                            break;
                        }
                    }
                    if (haveNoRepeat) goodList.addFirst(item);
                }
                lvAdapter.notifyDataSetChanged();
                gvAdapter.notifyDataSetChanged();
                // Both refresh widgets are completed whichever one is showing, since either may
                // have started the request.
                lv_product.onRefreshComplete();
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                // On failure the message is shown through app.pop and both spinners are stopped so
                // the user can pull again; goodList is left unchanged.
                app.pop(getActivity(), error);
                pullToRefreshScrollView.onRefreshComplete();
                lv_product.onRefreshComplete();
            }
        });
    }

    /**
     * Pull-up variant of the keyword fetch. Results are walked forward and appended with addLast,
     * so new items keep server order at the bottom: A, B onto X gives X, A, B.
     */
    void fetchDownDataWithKeyWord() {
        JSONObject json = new JSONObject(requestMap);
        app.post("FuzzyQueryGoods", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                LinkedList<QueryGoodsItem> goodsItems = JSON.parseObject(res.toString(), QueryGoodsRes.class).getResults();
                for (int i = 0; i < goodsItems.size(); i++) {
                    QueryGoodsItem item = goodsItems.get(i);
                    boolean haveNoRepeat = true;
                    for (int j = 0; j < goodList.size(); j++) {
                        if (goodList.get(j).getGoodsID() == item.getGoodsID()) {
                            goodList.set(j, item);
                            haveNoRepeat = false;
                            break;
                        }
                    }
                    if (haveNoRepeat) goodList.addLast(item);
                }
                lvAdapter.notifyDataSetChanged();
                gvAdapter.notifyDataSetChanged();
                lv_product.onRefreshComplete();
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(getActivity(), error);
                pullToRefreshScrollView.onRefreshComplete();
                lv_product.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches from the QueryGoods endpoint and adds new items at the top; used for the category
     * search in onCreateView and for pull-down on either widget.
     */
    public void fetchUpData() {
        JSONObject json = new JSONObject(requestMap);
        app.post("QueryGoods", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                LinkedList<QueryGoodsItem> goodsItems = JSON.parseObject(res.toString(), QueryGoodsRes.class).getResults();
                for (int i = goodsItems.size() - 1; i >= 0; i--) {
                    QueryGoodsItem item = goodsItems.get(i);
                    boolean haveNoRepeat = true;
                    for (int j = 0; j < goodList.size(); j++) {
                        if (goodList.get(j).getGoodsID() == item.getGoodsID()) {
                            goodList.set(j, item);
                            haveNoRepeat = false;
                            break;
                        }
                    }
                    if (haveNoRepeat) goodList.addFirst(item);
                }
                lvAdapter.notifyDataSetChanged();
                gvAdapter.notifyDataSetChanged();
                lv_product.onRefreshComplete();
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(getActivity(), error);
                pullToRefreshScrollView.onRefreshComplete();
                lv_product.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches from QueryGoods and appends new items at the bottom; used for pull-up on either
     * widget. Existing IDs are still replaced in place.
     */
    void fetchDownData() {
        JSONObject json = new JSONObject(requestMap);
        app.post("QueryGoods", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                LinkedList<QueryGoodsItem> goodsItems = JSON.parseObject(res.toString(), QueryGoodsRes.class).getResults();
                for (int i = 0; i < goodsItems.size(); i++) {
                    QueryGoodsItem item = goodsItems.get(i);
                    boolean haveNoRepeat = true;
                    for (int j = 0; j < goodList.size(); j++) {
                        if (goodList.get(j).getGoodsID() == item.getGoodsID()) {
                            goodList.set(j, item);
                            haveNoRepeat = false;
                            break;
                        }
                    }
                    if (haveNoRepeat) goodList.addLast(item);
                }
                lvAdapter.notifyDataSetChanged();
                gvAdapter.notifyDataSetChanged();
                lv_product.onRefreshComplete();
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(getActivity(), error);
                pullToRefreshScrollView.onRefreshComplete();
                lv_product.onRefreshComplete();
            }
        });
    }

    /**
     * Must run after both adapters are created, because it attaches them to the views.
     */
    private void initView(View view) {

        lv_product = ((PullToRefreshListView) view.findViewById(R.id.lv_product));
        lv_product.setAdapter(lvAdapter);

        gv_product = (GridView) view.findViewById(R.id.gv_product);
        gv_product.setAdapter(gvAdapter);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_scroll);
        // The grid's scroll view starts hidden while the list is shown, matching
        // frameChange(false).
        pullToRefreshScrollView.setVisibility(View.INVISIBLE);
        // Mode.BOTH enables pull-down and pull-up, routed below to fetchUpData and fetchDownData.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                fetchUpData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                fetchDownData();
            }
        });
        lv_product.setMode(PullToRefreshBase.Mode.BOTH);
        lv_product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchUpData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchDownData();
            }
        });
    }

    /**
     * Subtracts a 10dp margin and then twice 10dp more, 30dp in all. If dip2px(10) gives 30 px, a
     * width of 1080 becomes 1080 - 30 - 60 = 990.
     */
    int fixWidth(int w) {
        return w - DensityUtil.dip2px(getActivity(), 10) - DensityUtil.dip2px(getActivity(), 10) * 2;
    }

    LinkedList<QueryGoodsItem> goodList;

    /**
     * Grid adapter over goodList; the row position doubles as the item ID.
     */
    class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GvHolder holder;
            // A new cell is inflated and its views cached in a GvHolder only when nothing is
            // recycled; recycled cells reuse the holder from their tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_gv_product, null);
                holder = new GvHolder();
                holder.iv_product = ((SelectableRoundedImageView) convertView.findViewById(R.id.iv_product));
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                holder.tv_Isdiscount = ((TextView) convertView.findViewById(R.id.tv_Isdiscount));
                holder.tv_price = ((TextView) convertView.findViewById(R.id.tv_price));
                holder.cardView = ((CardView) convertView.findViewById(R.id.card_view));
                Log.i("====", "width" + fixWidth(screenWidth) / 2 + " screenWidth" + screenWidth);
                // The image is made square at half of fixWidth less 4dp. Continuing the 1080
                // example with dip2px(4) as 12 px: 990 / 2 - 12 = 483 px for width and height.
                holder.iv_product.getLayoutParams().width = fixWidth(screenWidth) / 2 - DensityUtil.dip2px(getActivity(), 4);
                holder.iv_product.getLayoutParams().height = fixWidth(screenWidth) / 2 - DensityUtil.dip2px(getActivity(), 4);
                convertView.setTag(holder);
            } else {
                holder = ((GvHolder) convertView.getTag());
            }
            QueryGoodsItem goodsItem = goodList.get(position);
            getMorePicture(goodsItem.getMainImage(), holder.iv_product);
            holder.tv_name.setText(goodsItem.getGoodsName());
            // Both branches set the badge row's visibility because cells are recycled; a cell last
            // used for a discounted item would otherwise keep showing the badge. The discount
            // price is shown only when IsDiscount is exactly 1.
            if (goodsItem.getIsDiscount() == 1) {
                ((View) holder.tv_Isdiscount.getParent()).setVisibility(View.VISIBLE);
                holder.tv_price.setText("¥" + formatFloat(goodsItem.getDiscountPrice()));
            } else {
                holder.tv_price.setText("¥" + formatFloat(goodsItem.getSellPrice()));
                ((View) holder.tv_Isdiscount.getParent()).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class GvHolder {
        SelectableRoundedImageView iv_product;
        TextView tv_name;
        TextView tv_Isdiscount;
        TextView tv_price;
        CardView cardView;
    }


    /**
     * List adapter over the same goodList, so both adapters always show the same items.
     */
    class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvHolder holder;
            View convertViewReal;
            // convertViewReal holds either the freshly inflated row or the recycled one, so the
            // return below covers both cases.
            if (convertView == null) {
                holder = new LvHolder();
                convertViewReal = getActivity().getLayoutInflater().inflate(R.layout.item_lv_product, parent, false);
                holder.iv_product = (RoundedImageView) convertViewReal.findViewById(R.id.iv_product);
                holder.tv_name = ((TextView) convertViewReal.findViewById(R.id.tv_name));
                holder.tv_describe = ((TextView) convertViewReal.findViewById(R.id.tv_describe));
                holder.tv_price = ((TextView) convertViewReal.findViewById(R.id.tv_price));
                holder.tv_remain = ((TextView) convertViewReal.findViewById(R.id.tv_remain));
                holder.product_old_price = ((TextView) convertViewReal.findViewById(R.id.product_old_price));
                holder.tv_cate = ((TextView) convertViewReal.findViewById(R.id.tv_cate));
                convertViewReal.setTag(holder);
            } else {
                holder = (LvHolder) convertView.getTag();
                convertViewReal = convertView;
            }
            QueryGoodsItem goodsItem = goodList.get(position);
            holder.tv_name.setText(goodsItem.getGoodsName());
            holder.tv_describe.setText("  " + goodsItem.getGoodsIntroduce());
            // A discounted item shows the discount price as the main price and the sell price in
            // the old-price row; otherwise that row is hidden and the sell price is the main
            // price. Both branches set visibility because rows are recycled.
            if (goodsItem.getIsDiscount() == 1) {
                ((View) holder.product_old_price.getParent()).setVisibility(View.VISIBLE);
                holder.tv_price.setText("¥" + formatFloat(goodsItem.getDiscountPrice()));
                holder.product_old_price.setText("¥" + formatFloat(goodsItem.getSellPrice()));
            } else {
                holder.tv_price.setText("¥" + formatFloat(goodsItem.getSellPrice()));
                ((View) holder.product_old_price.getParent()).setVisibility(View.GONE);
            }
            getMorePicture(goodsItem.getMainImage(), holder.iv_product);
            // The label before the number reads as stock, and the value is the item's stock count.
            holder.tv_remain.setText("库存: " + goodsItem.getStockNum());
            holder.tv_cate.setText(goodsItem.getPGoodsTypeName());
            return convertViewReal;
        }

    }

    class LvHolder {
        RoundedImageView iv_product;
        TextView tv_name;
        TextView tv_describe;
        TextView tv_price;
        TextView tv_remain;
        TextView product_old_price;
        TextView tv_cate;
    }

    /**
     * true shows the grid and its scroll view and hides the list; false does the reverse.
     * INVISIBLE keeps the hidden view's layout space, and both views keep their contents, so
     * switching needs no new fetch.
     */
    public void frameChange(boolean isChange) {
        if (!isChange) {
            pullToRefreshScrollView.setVisibility(View.INVISIBLE);
            gv_product.setVisibility(View.INVISIBLE);
            lv_product.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            gv_product.setVisibility(View.VISIBLE);
            lv_product.setVisibility(View.INVISIBLE);
        }
    }
}
