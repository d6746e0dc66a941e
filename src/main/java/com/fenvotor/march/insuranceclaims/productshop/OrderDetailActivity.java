/*
 * Shows one shop order taken from app.dataHolder.queryOrderItem: it fills in the address, payment
 * kind, total and remark, then posts QueryOrderGoods to load the order's goods into the list.
 * OrderGoodsAdapter reads the shared list field, which the fetch callback refills, and loads each
 * row's thumbnail through a Volley ImageLoader on the activity's queue. Tapping a row stores the
 * good's ID and a flag on dataHolder, then opens ProductDetailActivity. The cancel button, when
 * wired, asks for confirmation and posts EditOrder with IsCancel 1. On Code 0 it sets canReflash
 * and closes the screen.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderGoodsRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.MyImageCache;
import com.fenvotor.march.insuranceclaims.util.MyListView2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The layout is set by xUtils when ViewUtils.inject runs in onCreate, not by an explicit
 * setContentView call.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailActivity extends ICActivity {


    @ViewInject(R.id.gain_goods_type)
    private TextView gain_goods_type;//收获方式

    @ViewInject(R.id.pay_type)
    private TextView pay_type;//支付类型

    @ViewInject(R.id.lv_order)
    private MyListView2 lv_order;//订单列表

    @ViewInject(R.id.tv_allprice)
    private TextView tv_allprice;//总价

    @ViewInject(R.id.cancel_order)
    private Button cancel_order;//取消订单

    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;//备注

    @ViewInject(R.id.tv_address)
    private TextView tv_address;//收货地址

    float allPrice;
    private String remark;
    /**
     * Read from the shared dataHolder in onCreate, so it must be set before this screen starts; a
     * null there fails at the first getter call.
     */
    QueryOrderItem queryOrderItem;
    private RequestQueue queue;
    /**
     * Shared by the fetch callback, the adapter and the row click listener, so a row position
     * indexes the same element in all three.
     */
    LinkedList<QueryOrderGoodsItem> list;
    OrderGoodsAdapter orderGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched, because the @ViewInject fields stay null
        // until then.
        ViewUtils.inject(this);
        // Used by every getMorePicture call and stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        list = new LinkedList<>();
        orderGoodsAdapter =new OrderGoodsAdapter();
        queryOrderItem = app.dataHolder.queryOrderItem;
        int isCancel = queryOrderItem.getIsCancel();

        tv_address.setText(queryOrderItem.getAddress());
        int fkType = queryOrderItem.getFkType();
        // An fkType other than 1 or 2 leaves pay_type with whatever text the layout gives it.
        switch (fkType) {
            case 1:
                pay_type.setText("在线支付");
                break;
            case 2:
                pay_type.setText("货到付款");
                break;
        }
        // For an order price of 12.5 this shows "总价:12.50".
        tv_allprice.setText("总价:" + formatFloat(queryOrderItem.getOrderPrice()));

        tv_remark.setText(queryOrderItem.getRemark());

        // The request is asynchronous, so the adapter is attached below with an empty list and
        // redrawn by notifyDataSetChanged when the reply arrives.
        fetchData(queryOrderItem.getOrderID());

        lv_order.setAdapter(orderGoodsAdapter);

//        取消订单情况再编辑
        switch (isCancel) {
            // Not cancelled: only orderState 1 gets a click listener; every other state hides the
            // button.
            case 0:
                int orderState = queryOrderItem.getOrderState();

                if (orderState == 1) {
                    initCancelButtonListener();
                } else {
                    cancel_order.setVisibility(View.GONE);

                }
                break;
            // Already cancelled: the button shows this text but gets no listener, so tapping it
            // does nothing. Any isCancel value other than 0 or 1 leaves the button visible with no
            // listener.
            case 1:
                cancel_order.setText("已取消");
                break;
        }
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryOrderGoodsItem item = list.get(position);
                long goodsID = item.getGoodsID();
                app.dataHolder.goodID = list.get(position).getGoodsID();
                // Both values are stored on dataHolder before coverBy opens ProductDetailActivity.
                app.dataHolder.canNotShowBottomButtom = true;
                app.coverBy(OrderDetailActivity.this, ProductDetailActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    void initCancelButtonListener() {
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OrderDetailActivity.this)
                        .setMessage("确认取消订单？")
                        .setNegativeButton("不取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        })
                        .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // This path always sends IsCancel 1, whatever the order's current
                                // flag is.
                                fetchCancelOrder(queryOrderItem.getOrderID(), 1);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                            }
                        }).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts {"OrderID": orderID, "IsCancel": isCancel} to EditOrder. Only Code 0 shows a message
     * and closes the screen; any other Code leaves the screen as it is, with no message.
     */
    void fetchCancelOrder(int orderID, int isCancel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("OrderID", orderID);
        map.put("IsCancel", isCancel);
        final JSONObject jsonObject = new JSONObject(map);
        app.post("EditOrder", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                int code = json.getIntValue("Code");
                if (code == 0) {
                    app.pop(OrderDetailActivity.this, "取消成功");
                    // Set before finish(), so the flag is already raised when this screen closes.
                    app.dataHolder.canReflash = true;
                    finish();
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(OrderDetailActivity.this, error);
            }
        });

    }

    void fetchData(int orderID) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("OrderID", orderID);
        final JSONObject jsonObject = new JSONObject(map);
        app.post("QueryOrderGoods", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // The reply is parsed again from its JSON text into QueryOrderGoodsRes, and its
                // results replace the list contents rather than being appended.
                QueryOrderGoodsRes queryOrderGoodsRes = JSON.parseObject(json.toString(), QueryOrderGoodsRes.class);
                list.clear();
                list.addAll(queryOrderGoodsRes.getResults());
                orderGoodsAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(OrderDetailActivity.this, error);
            }
        });

    }

    /**
     * "##0.00" always gives two decimals and at least one integer digit, so 0.5f becomes "0.50"
     * and 3f becomes "3.00".
     */
    public String formatFloat(float f) {
        DecimalFormat df = new DecimalFormat("##0.00");
        String s = df.format(f);
        return s;
    }


    /**
     * A new ImageLoader is built on every call, sharing the activity's queue and a cache from
     * MyImageCache.newInstance(). yun_fail is shown both while the image loads and if it fails.
     */
    public void getMorePicture(String url, ImageView iv) {
        ImageLoader imageLoader = new ImageLoader(queue, MyImageCache.newInstance());
        imageLoader.get(url, ImageLoader.getImageListener(iv, R.mipmap.yun_fail, R.mipmap.yun_fail));
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so the queued image and request work stops with the
        // activity.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reads the outer list directly without copying it, so it reflects the latest fetch only after
     * notifyDataSetChanged is called.
     */
    class OrderGoodsAdapter extends BaseAdapter {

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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row view is inflated only when none is being recycled; its child views are looked
            // up once and kept in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_good_pay, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_des = (TextView) convertView.findViewById(R.id.tv_describe);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QueryOrderGoodsItem item = list.get(position);

            holder.tv_name.setText(item.getGoodsName());

            holder.tv_price.setText("¥" + formatFloat(item.getPrice()));

            // The description view is hidden on every row, including recycled ones.
            holder.tv_des.setVisibility(View.GONE);

            // An amount of 3 shows as "X3".
            holder.tv_num.setText("X" + item.getAmount());


            // Runs on every bind, so a recycled row starts a new image request for its current
            // item.
            getMorePicture(item.getThumUrl(), holder.iv_icon);
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById when it reuses a row.
     */
    class ViewHolder {

        ImageView iv_icon;
        TextView tv_name;
        TextView tv_price;
        TextView tv_des;
        TextView tv_num;

    }
}
