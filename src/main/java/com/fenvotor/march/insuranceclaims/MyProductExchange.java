/*
 * Shows a pull-to-refresh list of products that can be bought with the user's points, with the
 * point balance counted up in a header row. On creation it asks one of two user-info endpoints for
 * the score, and only when that reply parses does it request the insured address ID and the first
 * product page. If UserType is 3 and there is no ID card number, nothing is requested until the
 * user pulls. Pull-down reloads the score and page 1, merging products at the front; pull-up
 * fetches the next page and appends. SERVER_TIME is reset from each product reply and advanced by
 * a one-second timer, so flash-sale countdowns in the rows keep redrawing. An exchange goes from a
 * row button through a confirmation dialog to a "ProductExchange" post, then to a score refresh.
 */
package com.fenvotor.march.insuranceclaims;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetProductListRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetProductList;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * Class Disc:
 * 商品兑换
 */
public class MyProductExchange extends ICActivityWithTitle {

    /**
     * The same activity, used as the Context inside listeners and lambdas, where "this" would
     * refer to the anonymous class.
     */
    ICActivity me;
    ProductAdapter productAdapter;
    /**
     * Backing list for ProductAdapter. Both fetch methods replace an entry that has the same
     * product ID and add only unseen IDs, so each product ID appears at most once.
     */
    LinkedList<ItemGetProductList> productList;
    /**
     * Latest score from the server, 0 until a reply arrives. It is the end value of the header
     * animation and the limit checked before any exchange.
     */
    private int Score;
    private PullToRefreshListView listView;
    private TextView myScores;
    View headView;
    /**
     * Last page requested. fetchNextPageData raises it before sending and lowers it again on an
     * empty or failed reply; pull-down resets it to 1.
     */
    int pageIndex = 1;
    ValueAnimator valueAnimator;
    /**
     * In seconds. It is compared with each product's getStartSeckillTime to get the time left
     * before a flash sale.
     */
    long SERVER_TIME;// 服务器时间
    /**
     * Taken from the first InsuredAddressFilter result. It stays 0 if that call fails or its reply
     * has no usable entry.
     */
    private int insuredAddressID;
    ListView interListView;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_exchange);
        // The header holds myScores. It is added to the inner ListView before setAdapter, the
        // order older ListView versions require.
        headView = getLayoutInflater().inflate(R.layout.head_view_exchange_product, null);
        myScores = (TextView) headView.findViewById(R.id.product_scores);
        listView = (PullToRefreshListView) findViewById(R.id.product_listview);
        listView.getRefreshableView().addHeaderView(headView);
        me = this;
        productList = new LinkedList<>();
        productAdapter = new ProductAdapter();
        listView.setAdapter(productAdapter);
        // Which score endpoint is used depends on the user type; type 3 also needs a non-empty ID
        // card number sent as "IDCardNo".
        if (app.UserType != 3) {
            getInfoAndFetchData(app.USER_MSG_PKB,null);
        } else if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
            JSONObject jo = new JSONObject();
            jo.put("IDCardNo", app.IDCardNo);
            getInfoAndFetchData(app.USER_MSG_HLT, jo);
        }

        // This only seeds the clock from the device until the first product reply overwrites it
        // with the server's time.
        SERVER_TIME = System.currentTimeMillis() / 1000;

        // BOTH enables pull-down (reload) as well as pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (app.UserType != 3) {
                            getScoreInfo(app.USER_MSG_PKB,null);
                        } else if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                            JSONObject jo = new JSONObject();
                            jo.put("IDCardNo", app.IDCardNo);
                            getScoreInfo(app.USER_MSG_HLT,jo);
                        }
                        // Page 1 is merged at the front rather than replacing the list, so
                        // products already loaded from later pages stay.
                        pageIndex = 1;
                        fetchData(pageIndex);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        fetchNextPageData();
                    }

                }
        );

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set for every tap, including taps on header rows.
                App.dataHolder.canShow = true;
                // Positions include the list's two header rows, which open nothing. Subtracting 2
                // maps a row back to its productList index, so this offset must change if header
                // rows are added or removed.
                if (position >= 2) {
                    jumpToDetailProduct(productList.get(position - 2).getProductID());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });

        // The animation is replayed by startLayoutAnimation after each product reply, so new and
        // updated rows slide in.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(me, R.anim.layout_transx_alpha);
        interListView = listView.getRefreshableView();
        interListView.setLayoutAnimation(animationController);

        // Called once here so valueAnimator is not null before a score arrives. With Score still
        // 0, it animates nothing.
        setValueAnimator();

        // With Long.MAX_VALUE the countdown never finishes. It ticks every second until onDestroy
        // cancels it, which keeps SERVER_TIME moving and the flash-sale countdowns redrawing.
        myCount = new MyCount(Long.MAX_VALUE, 1000);
        myCount.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks, which would otherwise keep notifying the adapter after the activity is
        // gone.
        myCount.cancel();
        super.onDestroy();
    }

    public void setValueAnimator() {
        // A new animator is built for each score, so the header always counts up from 0 to the new
        // Score over one second.
        valueAnimator = ValueAnimator.ofInt(0, Score).setDuration(1000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object o = animation.getAnimatedValue();
                // The animated value is an Integer; concatenating with "" turns it into text.
                myScores.setText(o + "");
            }
        });
    }

    //跳到产品详情界面
    public void jumpToDetailProduct(int productIdToExchange) {
        // The chosen ID is passed through shared app state, not through the activity launch,
        // before ProductDetail is opened.
        app.product.productIdToExchange = productIdToExchange;
        app.coverBy(this, ProductDetail.class);
    }


    //跳转到商品兑换历史
    public void productHistory(View view) {
        app.coverBy(this, HistoryProduct.class);
    }

    private void fetchNextPageData() {
        // Incremented before sending. Example: at page 3 a pull-up asks for 4; if page 4 is empty,
        // pageIndex goes back to 3 and the next pull-up asks for 4 again.
        pageIndex++;
        JSONObject jo = new JSONObject();
        jo.put("PageIndex", pageIndex);
        // Page size 15 must match fetchData so the page numbers line up.
        jo.put("PageSize", 15);
        app.post("QueryProduct", jo, (response) -> {
            GetProductListRes getProductListRes = JSON.parseObject(response.toString(), GetProductListRes.class);
            SERVER_TIME = getProductListRes.getServiceTime();
            LinkedList<ItemGetProductList> productLinkedList = getProductListRes.getResults();
            // For each returned product, the current list is scanned for the same ID. A match is
            // replaced in place; otherwise the product is appended at the end.
            for (int i = 0; i < productLinkedList.size(); i++) {
                ItemGetProductList product = productLinkedList.get(i);
                boolean needAdd = true;
                for (int j = 0; j < productList.size(); j++) {
                    if (productList.get(j).getProductID() == product.getProductID()) {
                        productList.set(j, product);
                        needAdd = false;
                        break;//判断商品id是否相同
                    }
                }
                if (needAdd)
                    productList.addLast(product);
            }
            // An empty page means the end of the list, so the optimistic increment is undone and
            // the user is told there is nothing more.
            if (productLinkedList.size() == 0) {
                pageIndex--;
                app.pop(me, "没有更多商品展示");
            }
            productAdapter.notifyDataSetChanged();
            interListView.startLayoutAnimation();
            // Both the success and the error path end the refresh, so the pull indicator never
            // stays open.
            listView.onRefreshComplete();
        }, (string) -> {
            app.pop(this, string);
            pageIndex--;
            listView.onRefreshComplete();
        });
    }

    /**
     * The parameter shadows the field. Callers pass the page they want.
     */
    private void fetchData(int pageIndex) {
        JSONObject jo = new JSONObject();
        jo.put("PageIndex", pageIndex);
        jo.put("PageSize", 15);
        app.post("QueryProduct", jo, (response) -> {
            GetProductListRes getProductListRes = JSON.parseObject(response.toString(), GetProductListRes.class);
            SERVER_TIME = getProductListRes.getServiceTime();
            LinkedList<ItemGetProductList> productLinkedList = getProductListRes.getResults();

            // Walks the reply backwards and uses addFirst, so new products land at the front in
            // server order. Example: a reply [A, B, C] with no known IDs adds C, then B, then A,
            // giving A, B, C first.
            for (int i = productLinkedList.size() - 1; i >= 0; i--) {
                ItemGetProductList product = productLinkedList.get(i);
                boolean needAdd = true;
                for (int j = 0; j < productList.size(); j++) {
                    if (productList.get(j).getProductID() == product.getProductID()) {
                        productList.set(j, product);
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd)
                    productList.addFirst(product);
            }
            // notifyDataSetChanged must follow the list change so the adapter's getCount matches
            // productList.
            productAdapter.notifyDataSetChanged();
            interListView.startLayoutAnimation();
            listView.onRefreshComplete();
        }, (string) -> {
            app.pop(this, string);
            listView.onRefreshComplete();
        });
    }

    private void getAddressInfo() {
        // Sent with no body. Only the first entry of "Results" is read.
        app.post("InsuredAddressFilter", null, (jo) -> {
            try {
                JSONArray jsonArray = jo.getJSONArray("Results");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // getInteger returns an Integer. An empty array, a missing key or a null value
                // throws here, is caught and ignored, and the previous ID is kept.
                insuredAddressID = jsonObject.getInteger("InsuredAddressID");
            } catch (Exception e) {
            }
        }, (s) -> {
            // The endpoint name is prepended so the user can tell which request failed.
            app.pop(this, "InsuredAddressFilter" + s);
        });
    }

    /**
     * Used on pull-down. It reads Results[0].Score; a missing array, empty array or null score
     * shows the no-data message and keeps the old Score.
     */
    private void getScoreInfo(String api,JSONObject jo) {
        app.post(api, jo, (response) -> {
            try {
                int score = response.getJSONArray("Results").getJSONObject(0).getInteger("Score");
                Score = score;
                setValueAnimator();
                valueAnimator.start();
            } catch (Exception e) {
                app.pop(this, R.string.Global_no_data);
            }
        }, (s) -> {
            app.pop(this, api + s);
        });
    }

    /**
     * Like getScoreInfo, but on success it also starts the address lookup and the first product
     * page. If the score cannot be read, neither of them is requested.
     */
    private void getInfoAndFetchData(String api,JSONObject jo) {
        app.post(api, jo, (response) -> {
            try {
                int score = response.getJSONArray("Results").getJSONObject(0).getInteger("Score");
                Score = score;
                setValueAnimator();
                valueAnimator.start();
                getAddressInfo();
                fetchData(pageIndex);
            } catch (Exception e) {
                app.pop(this, R.string.Global_no_data);
            }
        }, (s) -> {
            app.pop(this, api + s);
        });
    }

    /**
     * @Method toDate
     * @Disc Date type change
     */
    private String toDate(long seconds) {
        // getView cuts this formatted text at index 12, so the four-digit year and single spaces
        // around each unit must stay as they are. The day count is whole days, as literal text.
        String temp = "yyyy 年 MM 月 '" + String.format("%02d", seconds / 86400) + "' 天 HH 时 mm 分 ss 秒";
        // A new formatter is built on each call because the quoted day count changes the pattern.
        // getView calls this for each flash-sale row on every tick.
        SimpleDateFormat sdf = new SimpleDateFormat(temp);
        // The input is in seconds and the formatter takes milliseconds. UTC keeps the hours a
        // duration whatever the device's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String d = sdf.format(seconds * 1000);
        return d;
    }

    public void createDialog(final int productID,int exchangeScore) {
        // 创建构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置参数
        builder.setTitle(R.string.ProductExchange_reminder)
                .setMessage(R.string.ProductExchange_are_you_sure_exchange_product)//设置内容
                .setCancelable(true)//设置是否可以通过点击Back键取消
                .setPositiveButton(R.string.Yes, (dialog,which) -> {
                    // With quantity 1 the cost is just exchangeScore. Example: Score 500 and a
                    // cost of 600 shows the not-enough message and sends nothing.
                    if(exchangeScore*1 > Score){
                        app.pop(this,R.string.ProductExchange_not_enough_money);
                    } else {
                        // Passes the address ID as it stands, which is 0 if the address lookup has
                        // not succeeded.
                        exchangeProduct(productID, 1, insuredAddressID);
                    }
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.No, (dialog,which) -> {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        // setCancelable(true) lets Back close the dialog without either button running.
        builder.create().show();
    }

    /**
     * A variant of createDialog that asks for a quantity in a text field and checks the total cost
     * against Score.
     */
    public void exchangeProductDialog(final int productID,int exchangeScore) {
        // 根据布局文件获取View实例
        final View textEntryView = li.inflate(R.layout.dialog_exchange_product, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 给提示框设置布局
        builder.setView(textEntryView);
        final EditText editText = (EditText) textEntryView
                .findViewById(R.id.editTextDialogUserInput);
        // Not cancelable, so only the two buttons close this dialog.
        builder.setCancelable(false)
                .setPositiveButton(R.string.Yes, (dialog,which) -> {
                    dialog.cancel();
                    try {
                        String result = editText.getText().toString();
                        // Empty or non-numeric text makes parseInt throw NumberFormatException,
                        // which shows the not-a-number message below.
                        int ms = Integer.parseInt(result);
                        // Total cost is the unit cost times the quantity. Example: 200 points
                        // times 3 is 600, which is refused when Score is 500.
                        if(exchangeScore*ms > Score){
                            app.pop(this,R.string.ProductExchange_not_enough_money);
                        } else {
                            exchangeProduct(productID, ms, insuredAddressID);
                        }
                    } catch (NumberFormatException e){
                        app.pop(this,R.string.ProductExchange_not_number);
                    } catch (NullPointerException e){

                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.Global_cancel,(dialog,which) -> {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        builder.create().show();
    }

    /*
     * @Method exchangeProduct
     * @Disc Exchange Product
     */
    private void exchangeProduct(final int productID, int quantity, int AddrID) {
        // The request body carries only "ProductId".
        JSONObject jo = new JSONObject();
        jo.put("ProductId",productID);
        app.post("ProductExchange",jo,(response)->{
            // The success dialog either just closes or opens the exchange history.
            new AlertDialog.Builder(me)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("提示")
                    .setMessage("恭喜，兑换成功！")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("查看兑换历史", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            app.coverBy(me, HistoryProduct.class);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
            // After a successful exchange, the score is read again through the same user-type
            // branch as onCreate, so the header shows the reduced balance.
            if(app.UserType!=3){
                getUserMsg(app.USER_MSG_PKB,null);
            }else if(app.IDCardNo!=null&&!app.IDCardNo.isEmpty()) {
                JSONObject jo1 = new JSONObject();
                jo1.put("IDCardNo", app.IDCardNo);
                getUserMsg(app.USER_MSG_HLT,jo1);
            }
        },(s)->{
            app.pop(this, s);
        });
    }

    //刷新业务员积分信息
    public void getUserMsg(String api,JSONObject jo) {
        // Shows a refreshing message as soon as the reply arrives, then re-animates the header
        // from 0 to the new score. A reply that cannot be parsed leaves Score unchanged.
        app.post(api, jo, (response) -> {
            app.pop(this,"正在刷新积分。。");
            try {
                int score = response.getJSONArray("Results").getJSONObject(0).getInteger("Score");
                Score = score;
                setValueAnimator();
                valueAnimator.start();
            } catch (Exception e) {
                app.pop(this, R.string.Global_no_data);
            }
        }, (error) -> {
            app.pop(this,error);
        });
    }

    /**
     * Reads productList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the ID; rows are not identified by product ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // Row views are looked up only when a row is first inflated and are kept in the tag,
            // so recycled rows skip the findViewById calls.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.listview_product, parent,false);
                vh.product_description = (TextView) convertView.findViewById(R.id.product_description);
                vh.product_repertory = (TextView) convertView.findViewById(R.id.product_repertory);
                vh.product_exchange = (TextView) convertView.findViewById(R.id.product_exchange);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.product_name = (TextView) convertView.findViewById(R.id.product_name);
                vh.product_view = (ImageView) convertView.findViewById(R.id.product_view);
                vh.button_exchange = (Button) convertView.findViewById(R.id.button_exchange);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();

            ItemGetProductList temp = productList.get(position);
            vh.product_description.setText("  " + temp.getProductDesc());
            vh.product_repertory.setText(temp.getStockNum());
            vh.product_exchange.setText(temp.getExchangePoint() + "");

            // Flash-sale items (flag 1) show a countdown and a flash-sale button; all other items
            // show a plain exchange button and hide the timer text.
            if (temp.getIsSeckeill() == 1) {
                // Both values are in seconds. Because SERVER_TIME rises each tick, this shrinks by
                // one per second between server replies.
                long timeDiff = temp.getStartSeckillTime() - SERVER_TIME;

                vh.button_exchange.setText("秒杀");
                vh.tv_time.setVisibility(View.VISIBLE);

                // Once the start time is reached, the countdown text changes to a ready message
                // and the button appears.
                if (timeDiff <= 0) {
                    vh.tv_time.setText("可以秒杀啦！");
                    vh.button_exchange.setVisibility(View.VISIBLE);
                } else {
                    // 330 s formats as "1970 年 01 月 00 天 00 时 05 分 30 秒". Index 12 is where
                    // the day count begins, so this leaves "00 天 00 时 05 分 30 秒".
                    String time = toDate(timeDiff);
                    //12为天以下的的位数
                    time = time.substring(12, time.length());
                    vh.tv_time.setText("距离秒杀时间:" + time);

                    // INVISIBLE rather than GONE keeps the button's space, so the row layout does
                    // not shift when the sale opens.
                    vh.button_exchange.setVisibility(View.INVISIBLE);
                }
            } else {
                vh.tv_time.setVisibility(View.INVISIBLE);
                vh.button_exchange.setText("兑换");
                vh.button_exchange.setVisibility(View.VISIBLE);
            }
            vh.product_name.setText(temp.getProductName());
            // The item is stored on the button, so the click reads the row's current item even
            // after the view has been recycled and rebound.
            vh.button_exchange.setTag(temp);
            vh.button_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemGetProductList temp = (ItemGetProductList) v.getTag();
                    createDialog(temp.getProductID(),temp.getExchangePoint());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            Util.remoteToImageView(temp.getShowImage(), vh.product_view, me, 256);

            return convertView;
        }

    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    class ViewHolder {
        TextView product_description, product_repertory, product_exchange, tv_time, product_name;
        ImageView product_view;
        Button button_exchange;
    }

    /**
     * Its only job is the per-second tick; onFinish is left empty.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长，和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adding one second per tick keeps the countdowns moving without asking the server.
            // Redrawing the whole list makes every visible row recompute its countdown.
            SERVER_TIME++;
            productAdapter.notifyDataSetChanged();
        }
    }
}
