/*
 * Shows a pull-to-refresh list of shop orders for the order state stored in app.dataHolder, and
 * loads pages of 15 through app.post("QueryOrder"). Each response is merged into orderList by
 * OrderID. Pull-down asks for page 1 and puts new orders at the top. Pull-up advances pageIndex
 * and adds orders at the bottom, and onResume reloads from page 1 when dataHolder.canReflash is
 * set. OrderAdapter draws each order, with a horizontal GalleryAdapter for its goods. Its button
 * either opens PayPopuWindow for unpaid orders or copies the goods into dataHolder.goodPayList and
 * opens OrderConfirmActivity to buy them again.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.GoodsOrdersItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryOrderRes;
import com.fenvotor.march.insuranceclaims.fragment.PayPopuWindow;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.MyImageCache;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 订单列表
 */
@ContentView(R.layout.activity_my_shop_order)
public class ShopOrderActivity extends ICActivity {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.list_order)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Created in onCreate and used by getMorePicture for every thumbnail load; onDestroy stops it
     * so queued image requests end with the screen.
     */
    private RequestQueue queue;
    OrderAdapter orderAdapter;

    /**
     * Backing data for OrderAdapter; both fetch methods merge into it, and the item click handler
     * indexes it by list position minus one, so its order must match what is shown.
     */
    LinkedList<QueryOrderItem> orderList;
    /**
     *  从前一个界面带过来的state
     */
    int OrderState;
    /**
     * 当前页码，赋默认值1
     */
    int pageIndex=1;
    LinkedList<LinkedList<QueryOrderGoodsItem>> goodParentList;
    /**
     * Parent of the list view, captured in onCreate and passed to PayPopuWindow as the view the
     * payment popup is shown against.
     */
    View parentView;

    /**
     * Labels for states 1 to 4, in the same order as the title switch in onCreate.
     */
    String[] orderStateStr={"待付款","待发货","已发货","订单完成"};

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.iv_filter)
    private ImageView iv_filter;

    SimpleDateFormat sdf;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the list before refetching makes page 1 replace the old rows instead of merging
        // into them, and resetting pageIndex makes the next pull-up ask for page 2; the flag is
        // reset so later resumes do not reload again.
        if(app.dataHolder.canReflash){
          orderList.clear();
          orderAdapter.notifyDataSetChanged();
          pageIndex=1;
          fetchDownData(OrderState,15,1);
          app.dataHolder.canReflash=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps pending image responses from reaching views of a destroyed
        // activity.
        queue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before tv_title or pullToRefreshListView is touched, since both are injected
        // here.
        ViewUtils.inject(this);

        queue = Volley.newRequestQueue(this);
        // A state of 0 means no filter: the fetch methods then send no OrderState key, and no case
        // matches, so the title keeps its layout text, as it does for any value above 4.
        OrderState=app.dataHolder.OrderState;
        switch (OrderState){
            case 1:
                tv_title.setText("待付款");
                break;
            case 2:
                tv_title.setText("待发货");
                break;
            case 3:
                tv_title.setText("已发货");
                break;
            case 4:
                tv_title.setText("订单完成");
                break;
        }

        // orderList must be assigned before setAdapter, because getCount reads it as soon as the
        // list asks for rows.
        orderAdapter=new OrderAdapter();
        orderList=new LinkedList<QueryOrderItem>();
        pullToRefreshListView.getRefreshableView().setAdapter(orderAdapter);

        //点击进入相应订单的详情
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this listener are one ahead of orderList, so tapping position 3
                // opens orderList.get(2); the chosen order goes to OrderDetailActivity through
                // app.dataHolder.
                int pos=position-1;
                app.dataHolder.queryOrderItem=orderList.get(pos);
                app.coverBy(ShopOrderActivity.this, com.fenvotor.march.insuranceclaims.productshop.OrderDetailActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // 在初始化调用fetchDownData方法（先不分页）
        fetchDownData(OrderState,15,pageIndex);

        // 设置上拉下拉刷新功能
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉和上拉监听事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down always asks for page 1 and leaves pageIndex alone, so orders loaded
                // further down stay, and pull-up keeps counting from the last page loaded.
                fetchDownData(OrderState,15,1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // fetchUpData advances pageIndex itself, so only the page size is passed.
                fetchUpData(OrderState,15);
            }
        });

        //留白
        pullToRefreshListView.setEmptyView(getLayoutInflater().inflate(R.layout.shop_car_empty_view, null));
        parentView=(View) pullToRefreshListView.getParent();

        // FLAG_TRANSLUCENT_STATUS exists from API 19; the tint manager then paints shop_title_bg
        // behind the now translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);


        tintManager.setStatusBarTintResource(R.color.shop_title_bg);//通知栏所需颜色

    }

    /**
     * Sets or clears only the translucent status bit, keeping the window's other flags, and writes
     * the attributes back so the window applies them.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     *
     * @param pageSize  每页返回了多少条数据
     * @param pageIndex 请求的页码
     */
    public void fetchDownData(int OrderState,int pageSize,int pageIndex) {
        // Request body sent to QueryOrder; OrderState is left out when 0 so the server is not
        // asked to filter.
        HashMap<String,Object> map=new HashMap<String, Object>();
        map.put("PageSize",pageSize);
        map.put("PageIndex",pageIndex);
        if(OrderState!=0){
            map.put("OrderState",OrderState);
        }
        JSONObject json=new JSONObject(map);
        app.post("QueryOrder", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {

                QueryOrderRes queryOrderRes= JSON.parseObject(json.toString(),QueryOrderRes.class);
                LinkedList<QueryOrderItem> queryOrderList=queryOrderRes.getResults();

                int len=queryOrderList.size();
                // Walks the page backwards because each new order is added with addFirst: a page
                // [A, B, C] with none already listed ends as A, B, C at the top, in server order.
                for(int i=len-1;i>=0;i--){
                    Log.i("====","i======="+">"+i);
                    QueryOrderItem temp=queryOrderList.get(i);
                    boolean needAdd=true;
                    // An order already in the list is replaced in place by its new copy, so a
                    // changed status shows without a duplicate row; the scan does not stop early
                    // and replaces every match.
                    for(int j=0;j<orderList.size();j++){
                        if(temp.getOrderID()==orderList.get(j).getOrderID()){
                            orderList.set(j,temp);
                            needAdd=false;
                        }
                    }
                    if(needAdd){
                          orderList.addFirst(temp);
                    }
                }

                //判断有没有更多的数据
                if(queryOrderList.size()==0){
                    app.pop(ShopOrderActivity.this, "当前没有订单哦。。");
                }
                orderAdapter.notifyDataSetChanged();
                // Ends the refresh spinner; the error callback below does the same so a failed
                // request does not leave it running.
                pullToRefreshListView.onRefreshComplete();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(ShopOrderActivity.this, error);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }
    /**
     *      上拉加载更多
     */
    public void fetchUpData(int OrderState,int pageSize) {
        // Advanced before the request so it asks for the next page; for example pageIndex 1 sends
        // PageIndex 2, and the error callback moves it back to 1 so the same page is requested
        // again.
        pageIndex++;

        HashMap<String,Object> map=new HashMap<String, Object>();
        map.put("PageSize",pageSize);
        map.put("PageIndex",pageIndex);
        if(OrderState!=0){
            map.put("OrderState",OrderState);
        }
        JSONObject json=new JSONObject(map);

        app.post("QueryOrder", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryOrderRes queryOrderRes= JSON.parseObject(json.toString(),QueryOrderRes.class);
                LinkedList<QueryOrderItem> queryOrderList=queryOrderRes.getResults();

                int len=queryOrderList.size();
                // Walks forwards because new orders are added with addLast, which keeps the page
                // in server order at the bottom of the list.
                for(int i=0;i<len;i++){
                    QueryOrderItem temp=queryOrderList.get(i);
                    boolean needAdd=true;
                    for(int j=0;j<orderList.size();j++){
                        if(temp.getOrderID()==orderList.get(j).getOrderID()){
                            orderList.set(j,temp);
                            needAdd=false;
                        }
                    }
                    if(needAdd){
                        orderList.addLast(temp);
                    }
                }
                //判断有没有更多的数据
                if(queryOrderList.size()==0){
                    app.pop(ShopOrderActivity.this, "当前没有更多数据了。。");
                }
                orderAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(ShopOrderActivity.this, error);
                pageIndex--;
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     *  订单适配器
     */
    class OrderAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Reads orderList directly, which is why each change to that list is followed by
            // notifyDataSetChanged.
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates the row and looks up its views only when no recycled row is given; the
            // holder is stored as the row's tag and read back on reuse.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.item_order,null);

                holder=new ViewHolder();
                holder.tv_TypeTag=(TextView)convertView.findViewById(R.id.tv_TypeTag); //运营中心
                holder.tv_Address=(TextView)convertView.findViewById(R.id.tv_Address);//自提地址
                holder.tv_FkWay=(TextView)convertView.findViewById(R.id.tv_FkWay);    //支付方式
                holder.tv_FkType=(TextView)convertView.findViewById(R.id.tv_FkType);  //付款类型
                holder.tv_OrderPrice=(TextView)convertView.findViewById(R.id.tv_OrderPrice);  //订单金额
                holder.tv_IsCancel=(TextView)convertView.findViewById(R.id.tv_IsCancel);  //是否取消
                holder.tv_OrderTime=(TextView)convertView.findViewById(R.id.tv_OrderTime);  //订单时间
                holder.tv_PayTime=(TextView)convertView.findViewById(R.id.tv_PayTime);  //付款时间
                holder.tv_Remark=(TextView)convertView.findViewById(R.id.tv_Remark);  //订单备注
                holder.tv_OrderState=(TextView)convertView.findViewById(R.id.tv_OrderState);  //订单状态
                holder.tv_OrderCode=(TextView)convertView.findViewById(R.id.tv_OrderCode);  //订单编号

                holder.tv_to_pay=(TextView)convertView.findViewById(R.id.tv_to_pay);  //支付

                holder.recyclerview=(RecyclerView) convertView.findViewById(R.id.recyclerview);

                // Each row gets its own horizontal layout manager once, when the row is created,
                // and keeps it when the row is reused.
                LinearLayoutManager layoutManager=new LinearLayoutManager(ShopOrderActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向排列
                holder.recyclerview.setLayoutManager(layoutManager);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

            // A recycled row still shows the previous order's values, so each field below is set
            // again; a value that no case matches leaves that view as it was.
            final QueryOrderItem queryOrderItem=orderList.get(position);

            holder.tv_TypeTag.setText(queryOrderItem.getTypeTagName());
            holder.tv_Address.setText(queryOrderItem.getAddress());
            holder.tv_OrderCode.setText(queryOrderItem.getOrderCode());

            switch (queryOrderItem.getFkType()){
                case 1:
                    holder.tv_FkType.setText("在线支付");
                    holder.tv_FkType.setTextColor(Color.parseColor("#666666"));
                    break;
                case 2:
                    holder.tv_FkType.setText("货到付款");
                    holder.tv_FkType.setTextColor(Color.parseColor("#ff0000"));
                    break;
            }
            switch (queryOrderItem.getFkWay()){
                case 1:
                    holder.tv_FkWay.setText("现金");
                    break;
                case 2:
                    holder.tv_FkWay.setText("Pos刷卡");
                    break;
                default:
                    holder.tv_FkWay.setText("未知");
                    break;
            }

            // formatFloat always gives two decimals, so a price of 12.5 shows as "12.50".
            holder.tv_OrderPrice.setText(""+formatFloat(queryOrderItem.getOrderPrice())); //数据保留两位小数

            // The parent of the cancel label is made INVISIBLE, not GONE, for orders that are not
            // cancelled, so the row keeps its height.
            switch (queryOrderItem.getIsCancel()){
                case 0:
                    holder.tv_IsCancel.setText("否");
                    ((View)holder.tv_IsCancel.getParent()).setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.tv_IsCancel.setText("已取消");
                    ((View)holder.tv_IsCancel.getParent()).setVisibility(View.VISIBLE);
                    break;
            }

            holder.tv_OrderTime.setText(toDate(queryOrderItem.getOrderTime()));

            // A PayTime of 0 marks an unpaid order and shows a text instead of converting 0 into a
            // date.
            if(queryOrderItem.getPayTime()==0){
                holder.tv_PayTime.setText("未支付");
            }else{
                holder.tv_PayTime.setText(toDate(queryOrderItem.getPayTime()));
            }

            holder.tv_Remark.setText(queryOrderItem.getRemark());  //订单备注

            switch (queryOrderItem.getOrderState()){
                case 1:
                    holder.tv_OrderState.setText("待付款");
                    break;
                case 2:
                    holder.tv_OrderState.setText("待发货");
                    break;
                case 3:
                    holder.tv_OrderState.setText("已发货");
                    break;
                case 4:
                    holder.tv_OrderState.setText("订单完成");
                    break;
                case 5:
                    holder.tv_OrderState.setText("订单已取消");
                    break;
                default:
                    break;
            }


            // State 1 is awaiting payment and gets the pay action; every other state gets the
            // buy-again action.
            if(queryOrderItem.getOrderState()!=1){
                holder.tv_to_pay.setText("再次购买");
                holder.tv_to_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Each ordered item becomes a cart item, with price, amount, name,
                            // thumbnail and the order's TypeTag copied, an empty introduction and
                            // IsDiscount 0; the list goes to OrderConfirmActivity through
                            // app.dataHolder.goodPayList.
                            ArrayList<GoodsOrdersItem> goodsOrders = queryOrderItem.getGoodsOrders();

                            ArrayList<QueryGoodsCartItem> goodsList = new ArrayList<>();
                            goodsList.clear();
                            for (int i = 0; i < goodsOrders.size(); i++) {
                                QueryGoodsCartItem queryGoodCartItem = new QueryGoodsCartItem();

                                GoodsOrdersItem temp = goodsOrders.get(i);
                                queryGoodCartItem.setAmount(temp.getAmount());
                                queryGoodCartItem.setGoodsID(temp.getGoodsID());
                                queryGoodCartItem.setSellPrice(temp.getPrice());
                                queryGoodCartItem.setGoodsName(temp.getGoodsName());
                                queryGoodCartItem.setGoodsPictureUrl(temp.getThumUrl());
                                queryGoodCartItem.setGoodsIntroduce("");
                                queryGoodCartItem.setIsDiscount(0);
                                queryGoodCartItem.setTypeTag(queryOrderItem.getTypeTag());
                                goodsList.add(queryGoodCartItem);
                            }
                            app.dataHolder.goodPayList=goodsList;
                            app.coverBy(ShopOrderActivity.this, com.fenvotor.march.insuranceclaims.productshop.OrderConfirmActivity.class);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }else{
                holder.tv_to_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup receives the order's TypeTag, OrderID and OrderPrice and is
                        // shown against parentView.
                        new PayPopuWindow(com.fenvotor.march.insuranceclaims.productshop.ShopOrderActivity.this,parentView)
                                .showPopowWindow(queryOrderItem.getTypeTag(),queryOrderItem.getOrderID(),queryOrderItem.getOrderPrice());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // A new GalleryAdapter is built on each bind so the row's thumbnails come from this
            // order's goods.
            if(queryOrderItem.getGoodsOrders()!=null ){
                ArrayList<GoodsOrdersItem> goodsOrders=queryOrderItem.getGoodsOrders();
                GalleryAdapter galleryAdapter=new GalleryAdapter(ShopOrderActivity.this,goodsOrders);
                holder.recyclerview.setAdapter(galleryAdapter);
            }

            return convertView;
        }


    }

    /**
     * Holds the row's views after the first lookup, so rebinding a recycled row costs no
     * findViewById calls.
     */
    class ViewHolder{
        TextView tv_TypeTag,tv_Address,tv_FkWay,tv_FkType,tv_OrderPrice,
                tv_IsCancel,tv_OrderTime,tv_PayTime,tv_Remark,tv_OrderState,tv_OrderCode ;
        TextView tv_to_pay;
        RecyclerView recyclerview;
    }


    /**
     *
     * 商品 适配器
     */

    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
    {


        private LayoutInflater mInflater;


        /**
         * Goods of one order, which is also what the adapter counts and binds.
         */
        private ArrayList<GoodsOrdersItem> GoodsOrders;

        public GalleryAdapter(Context context,ArrayList<GoodsOrdersItem> GoodsOrders)
        {

            mInflater = LayoutInflater.from(context);
            this.GoodsOrders=GoodsOrders;

        }

        @Override
        public int getItemCount()
        {
            return GoodsOrders.size();
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view;
            view = mInflater.inflate(R.layout.item_good_order, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.iv_icon=(RoundedImageView)view.findViewById(R.id.iv_icon);
            viewHolder.tv_name=(TextView)view.findViewById(R.id.tv_name);
            viewHolder.tv_price=(TextView)view.findViewById(R.id.tv_price);
            viewHolder.tv_num=(TextView)view.findViewById(R.id.tv_num);

            return viewHolder;
        }

        /**
         * 设置值
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            // One item shows its name, price and quantity next to the picture, while several items
            // show only pictures. Visibility is set in both branches because RecyclerView reuses
            // holders between the two cases.
            if(GoodsOrders.size()==1){

                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.tv_num.setVisibility(View.VISIBLE);
                ((View)holder.tv_name.getParent()).setVisibility(View.VISIBLE);

                // Price is shown as "¥" plus two decimals and quantity as "X" plus the amount, for
                // example "X3".
                getMorePicture(GoodsOrders.get(position).getThumUrl(),holder.iv_icon);
                holder.tv_name.setText(GoodsOrders.get(position).getGoodsName());
                holder.tv_price.setText("¥"+formatFloat(GoodsOrders.get(position).getPrice()));         //数据保留两位小数
                holder.tv_num.setText("X"+GoodsOrders.get(position).getAmount());
            }else{
                getMorePicture(GoodsOrders.get(position).getThumUrl(),holder.iv_icon);
                ((View)holder.tv_name.getParent()).setVisibility(View.GONE);

                holder.tv_name.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.GONE);
                holder.tv_num.setVisibility(View.GONE);
            }

        }

        /**
         * 自定义的ViewHolder，持有每个Item的的所有界面元素
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public ViewHolder(View view)
            {
                super(view);

            }

            RoundedImageView iv_icon;      //商品图片
            TextView tv_name;              //商品名称
            TextView tv_price;             //商品价格
            TextView tv_num;              //商品数量

        }

    }


    /**
     *  日期转换函数
     * @param time
     * @return
     */
    private String toDate(int time) {
        // time is in seconds since the epoch; it is widened to Long before being multiplied by
        // 1000, so 1,600,000,000 becomes 1,600,000,000,000 milliseconds without int overflow. The
        // text uses the device's default time zone.
        int t = time;
        Long tl = new Long(t);
        tl = tl * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(tl);
    }

    /**
     * 数字格式  保留两位小数
     * @param price
     * @return
     */
    @Override
    public  String formatFloat(float price){
          // "##0.00" always prints two decimals and at least one whole digit: 0.5 gives "0.50" and
          // 3.456 gives "3.46".
          DecimalFormat df=new DecimalFormat("##0.00");
          return df.format(price);
    }


    public void getMorePicture(String pictureUrl, final ImageView imageView){

        // Loads through this activity's queue, so requests stop when onDestroy stops it. yun_fail
        // is shown both while the picture loads and if it fails.
        ImageLoader imageLoader=new ImageLoader(queue,MyImageCache.newInstance());
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(imageView, R.mipmap.yun_fail, R.mipmap.yun_fail);
        imageLoader.get(pictureUrl,listener);
    }

}
