/*
 * Shows the user's paged product exchange history in a pull-to-refresh list and opens a product's
 * detail screen when a row is tapped. Pulling down re-requests page 1 and merges it into the top
 * of the shared list, while pulling up requests page pageIndex and appends the results. Both
 * merges match rows by OrderID, so a row already held is replaced in place rather than duplicated.
 * The inner ProductHistoryAdapter renders from the same list, so each network callback must call
 * notifyDataSetChanged after changing it.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetProductExchangeHistoryRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetProductExchangeHistory;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public class HistoryProduct extends ICActivityWithTitle {

    PullToRefreshListView listView;
    /**
     * Single backing store for the adapter and for click lookups; new items are only added by the
     * two fetch callbacks.
     */
    LinkedList<ItemGetProductExchangeHistory> list;
    ProductHistoryAdapter productHistoryAdapter;
    ListView interListView;
    ICActivity me;
    /**
     * Next page to request when pulling up; it is bumped before each request and rolled back when
     * that request fails.
     */
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_product);
        me = this;
        list = new LinkedList<>();

        listView = (PullToRefreshListView) findViewById(R.id.product_history_listView);
        // BOTH enables pull-down (refresh page 1) and pull-up (load next page) gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        productHistoryAdapter = new ProductHistoryAdapter();
        listView.setAdapter(productHistoryAdapter);
        // Starts at 2 because page 1 is requested right below; a later pull-down refetches page 1
        // without resetting this counter.
        pageIndex =2;
        fetchData(1);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchNextPageData(pageIndex);
            }
        });
        // The layout animation is restarted after each successful load, so rows replay it every
        // time data arrives.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(me, R.anim.layout_transx_scale);
        interListView = listView.getRefreshableView();
        interListView.setLayoutAnimation(controller);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                app.dataHolder.canShow=false;
                // position is offset by one for the pull-to-refresh header
                jumpToDetailProduct(list.get(position-1).getProductID());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Passes the ID through shared app.product state rather than the intent, so it must be set
     * before coverBy opens ProductDetail.
     */
    public void jumpToDetailProduct(int productIdToExchange){
        app.product.productIdToExchange=productIdToExchange;
        app.coverBy(this,ProductDetail.class);
    }

    /**
     * Requests one 15-item page and merges it into the head of the list; used for the first load
     * and for every pull-down.
     */
    private void fetchData(int page) {

        JSONObject content = new JSONObject();
        content.put("PageIndex", page);
        content.put("PageSize", 15);
        app.post("GetProductExchangeHistory", content,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject response) {
                        try {
                            // A null response body or null results list throws
                            // NullPointerException, which is handled below as a server error.
                            GetProductExchangeHistoryRes ori = JSON.parseObject(response.toString(), GetProductExchangeHistoryRes.class);
                            LinkedList<ItemGetProductExchangeHistory> cur = ori.getResults();

                            // Walks the page backwards so repeated addFirst keeps server order,
                            // e.g. list [C,D] and page [A,B,C]: C is replaced in place, then B and
                            // A are prepended, giving [A,B,C,D].
                            for (int i = cur.size() - 1; i >= 0; i--) {
                                boolean isAdd = false;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getOrderID().equals(cur.get(i).getOrderID())) {
                                        list.set(j, cur.get(i));
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (!isAdd) {
                                    list.addFirst(cur.get(i));
                                }
                            }

                            productHistoryAdapter.notifyDataSetChanged();
                            interListView.startLayoutAnimation();
                            // Every path, success or failure, ends with onRefreshComplete so the
                            // pull indicator does not stay spinning.
                            listView.onRefreshComplete();
                        } catch (NullPointerException e) {
                            app.pop(me, R.string.Global_server_error);
                            listView.onRefreshComplete();
                        }
                    }
                }, new App.CallbackFailed() {
                    @Override
                    public void onFailed(int message) {
                        app.pop(me, message);
                        listView.onRefreshComplete();
                    }
                }
        );
    }

    /**
     * Loads the requested page and appends new items; replacing by OrderID stops rows that shifted
     * between pages from appearing twice.
     */
    private void fetchNextPageData(int page) {

        JSONObject content = new JSONObject();
        content.put("PageIndex", page);
        content.put("PageSize", 15);
        // Increments optimistically so a second pull-up asks for the following page; both failure
        // paths below undo it so the same page is retried.
        pageIndex++;
        app.post("GetProductExchangeHistory", content,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject response) {
                        try {
                            GetProductExchangeHistoryRes ori = JSON.parseObject(response.toString(), GetProductExchangeHistoryRes.class);
                            LinkedList<ItemGetProductExchangeHistory> cur = ori.getResults();

                            // Forward order with addLast keeps the page's server order at the
                            // tail.
                            for (int i = 0; i < cur.size(); i++) {
                                boolean isAdd = false;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getOrderID().equals(cur.get(i).getOrderID())) {
                                        list.set(j, cur.get(i));
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (!isAdd) {
                                    list.addLast(cur.get(i));
                                }
                            }


                            productHistoryAdapter.notifyDataSetChanged();
                            interListView.startLayoutAnimation();
                            listView.onRefreshComplete();
                        } catch (NullPointerException e) {
                            pageIndex--;
                            app.pop(me, R.string.Global_server_error);
                            listView.onRefreshComplete();
                        }
                    }
                }, new App.CallbackFailed() {
                    @Override
                    public void onFailed(int message) {
                        app.pop(me, message);
                        listView.onRefreshComplete();
                        pageIndex--;
                    }
                }
        );

    }

    /**
     * Each row is read straight from list by position.
     */
    private class ProductHistoryAdapter extends BaseAdapter {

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
            // Row IDs are just positions, since list contents can be replaced or shifted by
            // merges.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // Inflates and caches child view lookups only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.listview_history_product, null);
                vh.history_product_name = (TextView) convertView.findViewById(R.id.history_product_name);
                vh.history_product_total_score = (TextView) convertView.findViewById(R.id.history_product_total_score);
                vh.history_product_change_num = (TextView) convertView.findViewById(R.id.history_product_change_num);
                vh.history_product_status = (TextView) convertView.findViewById(R.id.history_product_status);
                vh.history_product_date = (TextView) convertView.findViewById(R.id.history_product_date);
                vh.history_product_view = (ImageView) convertView.findViewById(R.id.history_product_view);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ItemGetProductExchangeHistory cur = list.get(position);

            vh.history_product_name.setText(cur.getProductName());
            vh.history_product_total_score.setText(cur.getTotalPoint() + "");
            vh.history_product_change_num.setText(cur.getTotalCount() + "");

            // Maps order state codes 1 to 4 to fixed status labels; other codes set no text here.
            switch (cur.getState()) {
                case 1:
                    vh.history_product_status.setText("已提交");
                    break;
                case 2:
                    vh.history_product_status.setText("已发货");
                    break;
                case 3:
                    vh.history_product_status.setText("已签收");
                    break;
                case 4:
                    vh.history_product_status.setText("已退单");
                    break;
            }

            SimpleDateFormat sdf = new SimpleDateFormat(
                    app.getString(R.string.ReceiptScanList_print_date),
                    Locale.getDefault());
            // CreateTime is treated as seconds and scaled to milliseconds, e.g. 1,700,000,000
            // becomes 1,700,000,000,000 ms before formatting with the pattern from the string
            // resource.
            String showDate = sdf.format(new Long(cur.getCreateTime() * 1000L));

            vh.history_product_date.setText(showDate);

            Util.remoteToImageView(
                    cur.getShowImage(),
                    vh.history_product_view,
                    me,256);

            return convertView;
        }

    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView history_product_name;
        TextView history_product_total_score;
        TextView history_product_change_num;
        TextView history_product_status;
        TextView history_product_date;
        ImageView history_product_view;
    }
}
