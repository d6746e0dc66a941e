/*
 * Lists the goods chosen for payment (taken from the shared data holder), totals their price and
 * submits them as an order, then routes the rest of checkout by the first item's type tag and the
 * pay method the server returns. A cash-on-delivery result opens a success screen right away; the
 * other path checks the consumer balance, asks for a payment password, sends an encrypted pay
 * request and polls the order status while it is pending. Control runs from the submit button
 * through fetchDataSubmitOrder, judgeEdu, startPay and queryHYTOrder to toPayFinished. These steps
 * are chained network callbacks that share the fields list, allPrice, payType, FkType, orderNumber
 * and flag.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemSubmitOrder;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.bean.resBean.SubmitOrderRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PayFinishedActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.EncryptUtils;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.util.MyImageCache;
import com.fenvotor.march.insuranceclaims.util.MyListView2;
import com.fenvotor.march.insuranceclaims.widget.PopEnterPassword;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The xUtils annotations bind the layout and the ViewInject fields, but only once ViewUtils.inject
 * runs in onCreate; no view field may be touched before that call.
 */
@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends ICActivity {
    @ViewInject(R.id.lv_order)
    private MyListView2 lv_order;
    @ViewInject(R.id.et_remark)
    private EditText et_remark;
    /**
     * This button is bound to the cancel_order view id. It starts order submission, anchors the
     * password popup and supplies the handler that delays status polling.
     */
    @ViewInject(R.id.cancel_order)
    private Button submit_order;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.pay_type)
    private TextView pay_type;
    @ViewInject(R.id.gain_goods_type)
    private TextView gain_goods_type;
    @ViewInject(R.id.tv_allprice)
    private TextView tv_allprice;
    @ViewInject(R.id.lin_pay_gain)
    private LinearLayout lin_pay_gain;
    @ViewInject(R.id.scroll)
    private ScrollView scroll;
    OrderGoodsAdapter orderGoodsAdapter;
    private RequestQueue queue;
    /**
     * Set from the data holder's goodPayList in onCreate and read by index in the dialog, the
     * submit handler, the adapter and toPayFinished. Only item 0's type tag decides the pay mode
     * for the whole order.
     */
    ArrayList<QueryGoodsCartItem> list;
    /**
     * Sum of unit price times amount from getAllGoodsPrice. It is shown as the total, compared
     * with the balance, sent as PayAmount and passed to the finished screen.
     */
    float allPrice;
    /**
     * Starts as PAY_IN_HOME. The pay-type dialog may change it, and the submit handler forces it
     * to PAY_IN_LINE for FUND_COST goods.
     */
    private int FkType = App.dataHolder.PAY_IN_HOME;// 支付方式
    /**
     * Copied from item 0's type tag in onCreate; it stays an empty string when the list check
     * fails, so neither tag comparison matches.
     */
    private String payType = "";// 支付类型
    private String remark;// 备注
    private static final int SWITCH_TO_PAY_SUCCESS = 1;//跳转到支付成功的界面
    private View parentView ;// 获取当前控件
    private ProgressDialog progressDialog;
    String desPsw ; // 窗体弹出输入密码后,对密码进行加密(DES加密)
    /**
     * DES key and IV handed to EncryptUtils.encryptDES when the payment password is encrypted in
     * startPay.
     */
    private static final String ENCRYPT_KEY = "YOUR_KEY";
    private static final String ENCRYPT_IV = "YOUR_IV_";
    private QRCodeScanBean qRCodeScanBean ; // 支付成功后跳转到支付完成页面,需要给页面传的参数
    private String format; //  系统现在时间
    private String orderNumber ; // 系统返回的订单号
    /**
     * Reset to 0 when the first pay reply is pending, and raised by one on each pending status
     * reply in queryHYTOrder.
     */
    private int flag = 0 ; // 订单状态轮询次数
    boolean canBuyInLine = false;// 是否能购买现金支付商品
    /**
     * This field and aDouble1 hold the order total and the returned balance as doubles for the
     * comparison in judgeEdu.
     */
    private double aDouble;
    private double aDouble1;
    /**
     * Written in judgeEdu just before startPay reads it; true blocks the password popup.
     */
    private boolean judgeResult = false;// 判断余额是否充足

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the screen is being recreated, so it closes at once instead of
        // rebuilding without a fresh goods list.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        ViewUtils.inject(this);

        parentView = (View) submit_order.getParent();
        // With no company name, the whole row holding tv_address is hidden, not just the text
        // view.
        if(app.me.CompanyName != null && !app.me.CompanyName.isEmpty()){
            tv_address.setText(app.me.CompanyName);
        }else{
            ((View)tv_address.getParent()).setVisibility(View.GONE);
        }
        list = app.dataHolder.goodPayList;
        // When JudgeNullUtil accepts the list, item 0's tag picks the total's label and sets
        // payType; otherwise the total reads as unknown.
        if (JudgeNullUtil.iList(list)) {
            getAllGoodsPrice(list.get(0).getTypeTag());
            payType =  list.get(0).getTypeTag();
        } else {
            tv_allprice.setText("实付:" + "未知");
        }

        orderGoodsAdapter = new OrderGoodsAdapter();
        lv_order.setAdapter(orderGoodsAdapter);
        initListener();
        // Only the label is preset here. FkType keeps its PAY_IN_HOME default until the dialog is
        // used or submit overrides it.
        if (JudgeNullUtil.iList(list) && list.get(0).getTypeTag().equals(app.dataHolder.FUND_COST)) {
            pay_type.setText("瀚银通支付");
            pay_type.setVisibility(View.VISIBLE);
        } else if (JudgeNullUtil.iList(list) && list.get(0).getTypeTag().equals(app.dataHolder.CASH_COST)) {
            pay_type.setText("货到付款");
            pay_type.setVisibility(View.VISIBLE);

        }
        // Besides order requests, this queue feeds the adapter's image loading and is stopped in
        // onDestroy.
        queue = Volley.newRequestQueue(this);
//设置沉浸式状态布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.shop_title_bg);//通知栏所需颜色
        scroll.smoothScrollBy(0, 0);// 调整scrollView指定从0开始显示,解决界面一进来所剩内容不同的问题

    }

    void initLinear() {
    }

    private void initListener() {
        lin_pay_gain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog offers exactly one option, matching item 0's tag; for any other tag
                // the array stays empty and there is nothing to pick.
                String strItem[] = {};
                if (list.get(0).getTypeTag().equals(app.dataHolder.FUND_COST)) {
                    strItem = new String[]{"瀚银通支付"};
                } else if (list.get(0).getTypeTag().equals(app.dataHolder.CASH_COST)) {
                    strItem = new String[]{"货到付款"};
                }
                final String finalStrItem[] = strItem;
                new AlertDialog.Builder(OrderConfirmActivity.this)
                        .setSingleChoiceItems(strItem, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking the option for FUND_COST sets PAY_IN_HOME and for
                                // CASH_COST sets PAY_IN_LINE, so the dialog decides FkType only
                                // for cash goods.
                                if (list.get(0).getTypeTag().equals(app.dataHolder.FUND_COST)) {
                                    pay_type.setText(finalStrItem[which]);
                                    pay_type.setVisibility(View.VISIBLE);
                                    FkType = app.dataHolder.PAY_IN_HOME;
                                } else if (list.get(0).getTypeTag().equals(app.dataHolder.CASH_COST)) {
                                    FkType = app.dataHolder.PAY_IN_LINE;
                                    pay_type.setText(finalStrItem[which]);
                                    pay_type.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemSubmitOrder.SubmitOrder.GoodsCart> goodlis = new ArrayList<ItemSubmitOrder.SubmitOrder.GoodsCart>();
                JSONArray jsonArray = new JSONArray();
                // Each cart item becomes one JSON object with GoodsID, Amount and GoodsCartID,
                // stored at the same index it has in list.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject good = new JSONObject();
                    QueryGoodsCartItem queryGoodsCartItem = list.get(i);
                    good.put("GoodsID", queryGoodsCartItem.getGoodsID());
                    good.put("Amount", queryGoodsCartItem.getAmount());
                    good.put("GoodsCartID", queryGoodsCartItem.getGoodsCartID());
                    jsonArray.add(i, good);
                }
                remark = et_remark.getText().toString();
                JSONObject params = new JSONObject();
                // For FUND_COST goods the dialog's choice is dropped and PAY_IN_LINE is sent and
                // stored. Any other tag sends the current FkType, so cash goods submitted without
                // opening the dialog go out as PAY_IN_HOME.
                if (!payType.equals(app.dataHolder.FUND_COST)) {
                    params.put("FkType", FkType);
                } else {
                    FkType = app.dataHolder.PAY_IN_LINE;
                    params.put("FkType", app.dataHolder.PAY_IN_LINE);
                }
                params.put("EditType", "Add");
                params.put("GoodsCarts", jsonArray);
                params.put("Remark", remark);

                fetchDataSubmitOrder(params);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Not cancelable, so the user cannot leave it open; both callbacks of fetchDataSubmitOrder
     * dismiss it.
     */
    void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("订单正在提交中...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so pending Volley work such as image loads
        // ends with the screen.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    /** 是否允许沉浸式状态布局 */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets and AND NOT clears only the translucent-status bit, leaving the window's other
        // flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Reads the activity's list directly, so the row count and contents follow whatever list holds
     * when the view lays out.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated and its child views cached in a ViewHolder tag; a recycled
            // row reuses the cached views instead of searching again.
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
            QueryGoodsCartItem queryGoodsCartItem = list.get(position);
            holder.tv_name.setText(queryGoodsCartItem.getGoodsName());
            // Same price rule as getAllGoodsPrice: discount price when IsDiscount is 1, else sell
            // price. Both are shown as the unit price with two decimals.
            if (queryGoodsCartItem.getIsDiscount() == 1) {
                holder.tv_price.setText("¥" + formatFloat(queryGoodsCartItem.getDiscountPrice()));
            } else {
                holder.tv_price.setText("¥" + formatFloat(queryGoodsCartItem.getSellPrice()));
            }
            if (queryGoodsCartItem.getGoodsIntroduce() != null && queryGoodsCartItem.getGoodsIntroduce().isEmpty()) {
                holder.tv_des.setVisibility(View.GONE);
            } else {
                holder.tv_des.setVisibility(View.VISIBLE);
                holder.tv_des.setText(queryGoodsCartItem.getGoodsIntroduce());
            }
            holder.tv_num.setText("X" + queryGoodsCartItem.getAmount());
            // A new ImageLoader is built per row over the shared queue and cache, with the
            // yun_fail image shown while loading and on error.
            getMorePicture(queryGoodsCartItem.getGoodsPictureUrl(),holder.iv_icon);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_price;
        TextView tv_des;
        TextView tv_num;

    }


    /**
     * Passes the pay type, pay method and order id through the shared data holder instead of
     * intent extras, then opens PayWayActivity.
     */
    void jumpToPay(String payType, int fkWay, int orderId) {
        app.dataHolder.payType = payType;// 支付类型
        app.dataHolder.FkWay = fkWay;// 支付方式
        app.dataHolder.OrderId = orderId;
        app.coverBy(this, PayWayActivity.class);
    }

    /**
     * Example: item A discounted at 12.5 with amount 2 gives 25, item B unflagged at sell price
     * 3.0 with amount 1 gives 3, so allPrice is 28 and shows as 28.00. The quota-deduction label
     * is used for FUND_COST, the cash label otherwise.
     */
    public void getAllGoodsPrice(String payType) {
        allPrice = 0;
        for (QueryGoodsCartItem queryGoodsCartItem : list) {
            int amount = 0;
            amount = queryGoodsCartItem.getAmount();
            float singlePrice = 0;
            if (queryGoodsCartItem.getIsDiscount() == 1) {
                singlePrice = queryGoodsCartItem.getDiscountPrice() * amount;
            } else {
                singlePrice = queryGoodsCartItem.getSellPrice() * amount;
            }
            allPrice = allPrice + singlePrice;

        }
        if (payType.equals(App.dataHolder.FUND_COST)) {
            tv_allprice.setText("扣减额度" + formatFloat(allPrice));
        } else {
            tv_allprice.setText("实付现金:" + formatFloat(allPrice));
        }

    }

    /**
     * Shows the blocking progress dialog, posts SubmitOrder and branches on the reply's integer
     * Code; any non-zero code just shows the server Message.
     */
    void fetchDataSubmitOrder(JSONObject params) {
        showDialog();
        app.post("SubmitOrder",
                params,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject data) {
                        Log.i("====", data.toString());
                        int code = data.getIntValue("Code");

                        if (code == 0) {
                            SubmitOrderRes res = JSON.parseObject(data.toString(), SubmitOrderRes.class);
                            // && binds tighter than ||, so the balance check runs for every
                            // FUND_COST order, and for CASH_COST only when the first result's
                            // FkType is PAY_IN_LINE.
                            if (payType.equals(app.dataHolder.FUND_COST) ||  payType.equals(app.dataHolder.CASH_COST) && res.getResults().get(0).getFkType() == app.dataHolder.PAY_IN_LINE) {
                                judgeEdu();// 判断现金余额是否足够
                            }
                            // Cash goods that the server marks PAY_IN_HOME skip payment: the
                            // success screen opens and this screen closes.
                            if (payType.equals(app.dataHolder.CASH_COST) &&   res.getResults().get(0).getFkType() == app.dataHolder.PAY_IN_HOME) {
                                app.coverBy(OrderConfirmActivity.this, OrderPaySuccessActivity.class);// 跳转到支付成功界面
                                finish();
                            }


                        } else {
                            app.pop(OrderConfirmActivity.this, data.getString("Message"));
                        }
                        // Reached on every success reply. Because judgeEdu is asynchronous, the
                        // dialog closes before the balance answer arrives.
                        progressDialog.dismiss();

                    }
                },
                new App.CallbackError() {
                    @Override
                    public void error(String error) {
                        app.pop(OrderConfirmActivity.this, error);
                        progressDialog.dismiss();
                    }
                }
        );
    }

    /**
     * "##0.00" keeps at least one integer digit and exactly two decimals with no grouping, so 0.5
     * becomes 0.50 and 1234.567 becomes 1234.57.
     */
    @Override
    public String formatFloat(float f) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(f);
    }

    public void getMorePicture(String imagePath, ImageView image) {
        ImageLoader imgLoader = new ImageLoader(queue, MyImageCache.newInstance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.yun_fail, R.mipmap.yun_fail);

        imgLoader.get(imagePath , listener);

    }

    /**
     * 商城要调的判断余额是否充足的接口
     */
    private void judgeEdu(){
        // 得到福利余额
        JSONObject params = new JSONObject();
        // The balance is looked up by the app's stored IDCardNo, and only the first entry of
        // Results is read.
        params.put("IDCardNo",app.IDCardNo);
        app.post("QueryConsumerBalance",params,data ->{
            JSONArray resultArray = data.getJSONArray("Results");
            JSONObject jsonObject = resultArray.getJSONObject(0);
            // An empty or missing first result ends the flow silently: no message appears and
            // startPay is never called.
            if (jsonObject != null && jsonObject.size() > 0) {
                String Balance = jsonObject.getString("Balance");
                // String.valueOf of a float is never empty, so only an empty Balance string stops
                // the flow here.
                if (!TextUtils.isEmpty(String.valueOf(allPrice)) && !TextUtils.isEmpty(Balance)){
                    aDouble = Double.valueOf(allPrice);
                    aDouble1 = Double.valueOf(Balance);
                    // Payment is refused only when the total is strictly greater, so a total of
                    // 28.0 against a balance of 28.0 gives false and proceeds to the password
                    // step.
                    judgeResult = aDouble > aDouble1;
                    // 开始支付流程
                    startPay();
                }
            }
        },error -> app.pop(this,error));
    }

    /**
     * 开始调用支付密码框弹出并进行各项判断
     */
    private void startPay() {
        // An insufficient balance shows the BalanceNotEnough message and stops; otherwise the
        // password popup opens at the bottom centre of the screen.
        if (judgeResult){
            app.pop(this, R.string.BalanceNotEnough);
            return;
        } else {
            // 密码框实现点击接口
            PopEnterPassword popEnterPassword = new PopEnterPassword(OrderConfirmActivity.this,submit_order);
            popEnterPassword.showAtLocation((View) findViewById(R.id.cancel_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // Called with the entered password. The progress dialog it opens is closed by either
            // callback of the HYTAPPPay request.
            popEnterPassword.setOnPayListener(new PopEnterPassword.OnPayListener() {
                @Override
                public void onPayListener(String strPassword) {
                    CustomProgressDialog.show(OrderConfirmActivity.this,"正在支付中，请稍后...",false,null);
                    // 刷新页面当前的时间
                    Date date = new Date(System.currentTimeMillis());
                    // The 14-digit yyyyMMddHHmmss stamp is sent as PayTime and is also appended to
                    // the password before encryption, so both parts of the request carry the same
                    // time.
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
                    format = format2.format(date);

                    JSONObject params = new JSONObject();
                    params.put("QRCodeContext", app.HY_APP_QRCODE_CONTENT);
                    params.put("PayAmount", allPrice);
                    params.put("PayTime", format);

                    // 开始进行密码的DES加密
                    String payPsw = strPassword + "|" + format;
                    // If encryption throws, the trace is printed and desPsw keeps whatever it held
                    // before, null on the first attempt, and the request is still sent.
                    try {
                        desPsw = EncryptUtils.encryptDES(payPsw, ENCRYPT_KEY, ENCRYPT_IV);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("PayPwd", desPsw);
                    params.put("EncIDCardNo", app.EncIDCardNo);
                    params.put("QRCodeType", "HYAPP");
                    app.post("HYTAPPPay",params,new App.CallbackJson() {
                        @Override
                        public void json(JSONObject data) {

                            CustomProgressDialog.dismissDialog();
                            JSONArray results = data.getJSONArray("Results");
                            String paymessage = data.getString("Message");
                            // Code is compared as a string here. PaymentStatus 1 means pending and
                            // starts polling with a reset counter, 2 means paid, and any other
                            // status or code shows the server message.
                            if ("0".equals(data.getString("Code"))) {
                                JSONObject resultsJSONObject = results.getJSONObject(0);
                                Integer paymentstatus = resultsJSONObject.getInteger("PaymentStatus");
                                orderNumber = resultsJSONObject.getString("OrderNumber");
                                if (1 == paymentstatus){// 表示处于等待中,继续调用接口
                                    flag = 0;
                                    queryHYTOrder();
                                } else if (2 == paymentstatus) {// 表示已经交易成功
                                    app.pop(OrderConfirmActivity.this, paymessage);
                                    toPayFinished();
                                } else {
                                    payRemindMessage(paymessage);
                                }
                            } else {
                                payRemindMessage(paymessage);
                            }
                        }
                    }, error -> {
                        CustomProgressDialog.dismissDialog();
                        app.pop(OrderConfirmActivity.this, error);
                    });
                }
            });
        }
    }

    /**
     * 支付成功，跳转到支付完成界面
     */
    private void toPayFinished() {
        // The finished screen receives a serializable bean under the key "bean", built from the
        // total and item 0's introduction and name. This screen then closes.
        Intent intent = new Intent(OrderConfirmActivity.this,PayFinishedActivity.class);
        Bundle bundle = new Bundle();
        qRCodeScanBean = new QRCodeScanBean();
        // Going through the string keeps the printed float digits, so 28.1f becomes the double
        // 28.1 rather than 28.100000381….
        String allprice = String.valueOf(allPrice);
        qRCodeScanBean.setPayAmount(Double.valueOf(allprice));
        qRCodeScanBean.setMerchantName(list.get(0).getGoodsIntroduce());
        qRCodeScanBean.setShopName(list.get(0).getGoodsName());
        bundle.putSerializable("bean", qRCodeScanBean);
        intent.setFlags(1);
        intent.putExtras(bundle); //    携带数据使用意图传递数据
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the pay reply and every poll for each outcome that is neither pending nor paid.
     */
    private void payRemindMessage(String paymessage) {// 表示交易不成功或者没有成功,弹出提示
        app.pop(this,paymessage);
    }

    /**
     * 【方法名】 QueryHYTOrder
     * 【功能说明】  （根据订单编号，查询该订单的状态）
     * 【方法参数】
     * OrderNumber ：订单编号
     * 【返回值】
     * 【思路】  轮询(最多3次),弹出提示信息
     */
    private void queryHYTOrder() {

        // Each call posts one status query. With flag reset to 0, the first two pending replies
        // (flag 1 and 2) schedule another query two seconds later, and the third (flag 3) shows
        // the timeout message, so at most three queries follow the pay reply.
        final JSONObject params = new JSONObject();
        params.put("OrderNumber", orderNumber);
        app.post("QueryHYTOrder", params, data -> {
            String code = data.getString("Code");
            JSONArray results = data.getJSONArray("Results");
            String paymessage = data.getString("Message");
            if ("0".equals(code)) {
                JSONObject resultsJSONObject = results.getJSONObject(0);
                Integer paymentstatus = resultsJSONObject.getInteger("PaymentStatus");
                // The order number from each reply replaces the stored one, and the next scheduled
                // query sends it.
                orderNumber = resultsJSONObject.getString("OrderNumber");
                if (1 == paymentstatus){//  表示处于等待中,继续调用接口
                    flag += 1;
                    if (flag <= 2){
                        // the payment is still settling: ask again two seconds later
                        submit_order.postDelayed(() -> queryHYTOrder(), 2000);
                    } else {// 调用次数超过三次,则停止调用
                        app.pop(OrderConfirmActivity.this, R.string.pay_outtime_message);
                    }
                } else if (2 == paymentstatus) {// 表示已经交易成功
                    app.pop(OrderConfirmActivity.this, paymessage);
                    toPayFinished();
                } else {
                    payRemindMessage(paymessage);
                }
            } else {
                payRemindMessage(paymessage);
            }
        }, error -> {
            // The progress dialog was already closed when the pay reply arrived, so this dismissal
            // covers only the error path of a poll.
            CustomProgressDialog.dismissDialog();
            app.pop(this, error);
        });
    }

}
