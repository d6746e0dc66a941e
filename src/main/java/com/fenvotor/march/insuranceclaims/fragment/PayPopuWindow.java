/*
 * Shows a bottom popup for paying an order: it loads the pay ways for a package type into a grid,
 * may load the user's fund balance, and on confirm sends EditOrder with the order id and the
 * chosen pay way. The selection lives in two parallel structures, populist with the pay ways and
 * flagList with one Boolean per way, and the adapter reads both by position. Requests go through
 * App.post with JSON callbacks, and flag01 and flag02 record that the balance step and the pay-way
 * load are done. The host activity window is dimmed while the popup is shown and restored on
 * dismiss.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.AccountFundInfo;
import com.fenvotor.march.insuranceclaims.bean.resBean.QueryUserFundRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryPayWay;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryPayWayItem;
import com.fenvotor.march.insuranceclaims.productshop.OrderPaySuccessActivity;
import com.fenvotor.march.insuranceclaims.util.MyImageCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PayPopuWindow{

    LinkedList<QueryPayWayItem>populist;
    PayWayAdapter payWayAdapter;
    GridView gv_pay_way;
    /**
     * Must stay the same size as populist, because getView calls flagList.get(position) for every
     * row; exactly one entry is true once a list has loaded.
     */
    ArrayList<Boolean>flagList=new ArrayList<Boolean>();

    Button btn_conform;

    TextView tv_edu_pay,tv_to_pay;
    /**
     * Id sent as PayWayID; it is -1 until initList or a grid click sets it.
     */
    long payWayId=-1;

    Context context;
    App app;
    private RequestQueue queue;
    ProgressDialog pd;
    View parentView;
    PopupWindow popupWindow;
    /**
     * flag01 is set when no balance is needed (cash package) or when the fund balance has loaded;
     * flag02 is set when the pay ways have loaded.
     */
    boolean flag01=false;
    boolean flag02=false;
    /**
     * The context is later cast to Activity for the inflater, the window and finish(), so it must
     * be an Activity. The progress dialog is not cancelable, so it stays up until an EditOrder
     * callback dismisses it.
     */
    public PayPopuWindow(Context context,View parentView){
        this.context=context;
        this.parentView=parentView;
        app=(App)context.getApplicationContext();

        queue= Volley.newRequestQueue(context);
        pd=new ProgressDialog(context);
        pd.setMessage("正在支付...");
        pd.setCancelable(false);
    }


    /**
     * Builds a new popup on each call and keeps it in the popupWindow field so the EditOrder
     * callback can dismiss it. pakegeType must be non-null, because equals is called on it.
     */
    public void showPopowWindow(String pakegeType, final int OrderID, float toPay){
        View  contentView=((Activity)context).getLayoutInflater().inflate(R.layout.popu_edu,null);

        final PopupWindow  popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popupWindow=popupWindow;

        populist=new LinkedList<>();
        gv_pay_way=(GridView)contentView.findViewById(R.id.gv_pay_way);
        tv_edu_pay=(TextView)contentView.findViewById(R.id.tv_edu_pay);
        tv_to_pay=(TextView)contentView.findViewById(R.id.tv_to_pay);
        // For example, a toPay of 12.5 is shown as ¥12.50.
        tv_to_pay.setText("¥"+formatFloat(toPay));


        // For a cash package the grandparent of tv_edu_pay, the row holding the fund amount, is
        // hidden, and flag01 is set because no balance request is made.
        if(pakegeType.equals(App.dataHolder.CASH_COST)){
            ((View)((View) tv_edu_pay.getParent()).getParent()).setVisibility(View.GONE);
            flag01=true;

        }else if(pakegeType.equals(App.dataHolder.FUND_COST)){
            // The balance is requested only when the user has a non-empty PKBExternalUserCode,
            // sent as CardCode.
            if(app.PKBExternalUserCode!=null&&!app.PKBExternalUserCode.isEmpty()){
                JSONObject jsonObject2=new JSONObject();
                jsonObject2.put("CardCode",app.PKBExternalUserCode);
                getUserFund(jsonObject2);
            }
        }

        btn_conform=(Button)contentView.findViewById(R.id.btn_conform);
        btn_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to prevent a double submit; every EditOrder outcome re-enables
                // it.
                btn_conform.setEnabled(false);

                JSONObject jsonObject=new JSONObject();
                jsonObject.put("OrderID",OrderID);
                jsonObject.put("PayWayID",payWayId);

                fetchDataEditOrder(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//神策
            }
        });

        // Starts disabled, and the load callbacks enable it.
        btn_conform.setEnabled(false);
        payWayAdapter=new PayWayAdapter();
        gv_pay_way.setAdapter(payWayAdapter);

        fetchDataQueryWay(pakegeType);
        popupWindow.setFocusable(true);

        // A background drawable lets a focusable popup close on outside touches and the back key
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.pop_anim);
        // Dims the activity to 0.3 alpha; poponDismissListener sets it back to 1.
        backgroundAlpha(0.3f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        gv_pay_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps a single selection: with three ways, clicking position 2 gives [false,
                // false, true], and payWayId takes that item's id.
                for(int i=0;i<flagList.size();i++){
                    if(i==position){
                        flagList.set(i,true);
                    }else {
                        flagList.set(i,false);
                    }
                }
                payWayId=populist.get(position).getPayWayID();
                payWayAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);//神策
            }

        });


    }


    /**
     * Shows the first fund record's amount. The results list must hold at least one record,
     * because get(0) throws on an empty list.
     */
    private void getUserFund(JSONObject json) {
        app.post("QueryUserFund", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {

                AccountFundInfo body = JSON.parseObject(json.toString(), QueryUserFundRes.class).getResults().get(0);
                tv_edu_pay.setText("¥"+formatFloat(body.getAmt()));
                flag01=true;
                if(flag01&&flag02){
                    btn_conform.setEnabled(true);
                }

            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(context, msg);

            }
        });
    }

    /**
     * 请求编辑订单
     * @param jsonObject
     */
    void fetchDataEditOrder(JSONObject jsonObject){
        pd.show();
        app.post("EditOrder", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                try {
                    if (json.getIntValue("Code") == 0) {
                        app.pop(context, "支付成功");
                        pd.dismiss();
                        btn_conform.setEnabled(true);
                        popupWindow.dismiss();
                        app.coverBy(context, OrderPaySuccessActivity.class);
                        ((Activity)context).finish();
                    } else {
                        pd.dismiss();
                        btn_conform.setEnabled(true);
                        app.pop(context,json.getString("Message"));
                    }
                }catch (Exception e){
                    app.pop(context, "服务器错误");
                    pd.dismiss();
                    btn_conform.setEnabled(true);
                }
                }

        }, new App.CallbackError() {

            @Override
            public void error(String msg) {
                app.pop(context, msg);
                pd.dismiss();
                btn_conform.setEnabled(true);
            }
        });
    }

    /**
     * 查询支付方式
     * @param pakegetpye
     */
    void fetchDataQueryWay(String pakegetpye){

        HashMap<String,Object> map=new HashMap<>();
        map.put("TypeTag",pakegetpye);
        JSONObject jsonObject=new JSONObject(map);

        app.post("QueryPayWay", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryPayWay payWay=JSON.parseObject(json.toString(),QueryPayWay.class);
                LinkedList<QueryPayWayItem>tplist=payWay.getResults();
                // Clearing and refilling keeps the same LinkedList instance that the adapter
                // reads.
                populist.clear();
                populist.addAll(tplist);
                // initList runs before notifyDataSetChanged so that flagList already matches the
                // new list size when getView runs.
                initList(populist);
                payWayAdapter.notifyDataSetChanged();
                btn_conform.setEnabled(true);
                flag02=true;

                if(flag01&&flag02){
                    btn_conform.setEnabled(true);
                }
            }

        }, new App.CallbackError() {

            @Override
            public void error(String msg) {
                app.pop(context, msg);
            }
        });
    }

    /**
     * Selects the first way by default: three items give [true, false, false], and payWayId
     * becomes the first item's id. An empty list leaves flagList empty and payWayId unchanged.
     */
    void initList(LinkedList<QueryPayWayItem>tplist){
        flagList.clear();
        for(int i=0;i<tplist.size();i++){
            if(i==0){
                flagList.add(true);
            }else {
                flagList.add(false);
            }
        }
        if(!tplist.isEmpty()){
            payWayId=tplist.get(0).getPayWayID();
        }
    }

    /**
     * Grid adapter over populist, and it takes the text color of each row from flagList.
     */
    class PayWayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return populist.size();
        }

        @Override
        public Object getItem(int position) {
            return populist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id; the real pay way id is read from populist on
            // click.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopViewHolder viewHolder;
            View tpview=convertView;
            // View holder pattern: a recycled row reuses the child views stored in its tag instead
            // of calling findViewById again.
            if(convertView==null){
                viewHolder=new PopViewHolder();
                tpview=((Activity)context).getLayoutInflater().inflate(R.layout.item_pay_way,null);
                viewHolder.iv_pay_way=(ImageView)tpview.findViewById(R.id.iv_pay_way);
                viewHolder.tv_pay_way=(TextView)tpview.findViewById(R.id.tv_pay_way);
                viewHolder.lin=(LinearLayout)tpview.findViewById(R.id.lin);
                tpview.setTag(viewHolder);
            }else {

                viewHolder= (PopViewHolder) convertView.getTag();
            }

            QueryPayWayItem tpQueryPayWayItem=populist.get(position);

            viewHolder.tv_pay_way.setText(tpQueryPayWayItem.getPayWayName());
            // The icon is requested by URL on every bind, including for recycled rows.
            getMorePicture(tpQueryPayWayItem.getPayIcon(),viewHolder.iv_pay_way);


            // The selected way is drawn in red and the others in black.
            if(flagList.get(position)){
                viewHolder.tv_pay_way.setTextColor(Color.parseColor("#ff0000"));
            }else {
                viewHolder.tv_pay_way.setTextColor(Color.parseColor("#000000"));
            }


            return tpview;
        }

    }
    class PopViewHolder{
        ImageView iv_pay_way;
        LinearLayout lin;
        TextView tv_pay_way;

    }


    /**
     * Sets the alpha of the whole activity window, which dims it behind the popup.
     */
    public void backgroundAlpha(float f){
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity)context).getWindow().setAttributes(lp);
    }
    /**
     * 加载支付方式图标
     */

    public void getMorePicture(String url,ImageView img) {
        // Uses yun_fail both as the placeholder while loading and as the image on error.
        ImageLoader imageLoader = new ImageLoader(queue, MyImageCache.newInstance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(img,
                R.mipmap.yun_fail, R.mipmap.yun_fail);
        imageLoader.get(url, listener);
    }

    public String formatFloat(float v){
        // Always two decimals with at least one integer digit: 0.5 gives "0.50" and 12.5 gives
        // "12.50".
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        return decimalFormat.format(v);
    }

    /**
     * Restores full window alpha however the popup is closed, whether by the EditOrder success
     * callback, an outside touch or the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
