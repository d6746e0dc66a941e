/*
 * Lists the user's consumption transactions from the QueryConsumerTrans request in a
 * pull-to-refresh list, and shows one transaction's details in a dialog when it is tapped. The
 * first load sends only an end date of today. Pull-down reloads page 1 and pull-up asks for the
 * next page, reusing the date range once the filter dialog has been confirmed. The filter dialog
 * keeps two Calendars, beginDate and endDate, in step with its text fields, and its OK button
 * formats them as yyyyMMdd for the request. All requests go through getDealDetail, whose callback
 * replaces dataList, the field SearchTransAdapter reads on each call.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianTransBean;
import com.fenvotor.march.insuranceclaims.bean.reqBean.TransData;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@ContentView(R.layout.activity_han_lian_deal)
public class HanLianDealActivity extends ICActivity {
    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView pullList;
    /**
     * Reset to 1 by pull-down and by the filter's OK button and raised by pull-up; the error
     * callback lowers it again after a failed later page.
     */
    private int pageIndex = 1;//循环加载时的页数

    private EditText text_begin_time;//起始时间、结束时间
    private EditText text_end_time;

    private DatePickerDialog beginDialog, endDialog;
    private AlertDialog filter;
    private Calendar beginDate, endDate, now;//开始时间和结束时间、当前时间
    /**
     * Both share one date; sdf makes the yyyyMMdd form for requests and df the on-screen form from
     * the UploadHistoryTime string.
     */
    private SimpleDateFormat sdf, df;//sdf 用于请求参数，df 用于界面显示

    /**
     * beginFilterDate stays null until the filter is confirmed, so until then refreshes send a
     * null begin date.
     */
    private String beginFilterDate, endFilterDate;//根据筛选结果去抓取服务器的开始和结束时间
    private SearchTransAdapter adapter;
    /**
     * The adapter reads this field on every call, so reassigning it and then calling
     * notifyDataSetChanged shows the new list.
     */
    ArrayList<TransData> dataList;//消费明细数据集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        df = new SimpleDateFormat(getString(R.string.UploadHistoryTime), Locale.getDefault());
        beginDate = Calendar.getInstance();
        endDate = Calendar.getInstance();//开始结束时间默认为当天
        now = Calendar.getInstance();
        // Both pickers open on today's date, and their callbacks write to whichever Calendar the
        // field refers to when the user picks a day.
        beginDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            beginDate.set(year, monthOfYear, dayOfMonth);
            text_begin_time.setText(df.format(beginDate.getTimeInMillis()));//将传回的时间展示在EditText中
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));


        endDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            endDate.set(year, monthOfYear, dayOfMonth);
            text_end_time.setText(df.format(endDate.getTimeInMillis()));//将传回的时间展示在EditText中
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Must run after beginDate is created at the top of onCreate, because buildFilter moves
        // beginDate back and replaces endDate.
        buildFilter();



        // Must exist before the adapter is attached, since getCount calls dataList.size() as soon
        // as the list asks for rows.
        dataList = new ArrayList<>();
        adapter = new SearchTransAdapter();
        pullList.setAdapter(adapter);
        sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The first request covers only today: the end date is today in yyyyMMdd form and the
        // begin date is null.
        endFilterDate = sdf.format(endDate.getTimeInMillis());
        requestDatas(null, endFilterDate);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {//下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                // When JudgeNullUtil.iStr accepts beginFilterDate, the confirmed filter range is
                // reused; otherwise only the end date is sent, as in the first load.
                if (JudgeNullUtil.iStr(beginFilterDate)) {
                    requestDatas(beginFilterDate, endFilterDate);
                } else {
                    requestDatas(null, endFilterDate);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                // Asks for the next page; if that request fails, the error callback steps
                // pageIndex back so the same page is asked for again.
                pageIndex++;
                if (JudgeNullUtil.iStr(beginFilterDate)) {
                    requestDatas(beginFilterDate, endFilterDate);
                } else {
                    requestDatas(null, endFilterDate);
                }

            }
        });

        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int pos,
                                    long id) {
                // The click position counts one leading row before the first data item, so pos - 1
                // indexes dataList.
                TransData data = dataList.get(pos - 1);

                AlertDialog.Builder builder = new AlertDialog.Builder(HanLianDealActivity.this);
                LayoutInflater inflater = LayoutInflater.from(HanLianDealActivity.this);
                View v = inflater.inflate(R.layout.dialog_han_lian_tong_trans, null);
                TextView tv_1 = (TextView)v.findViewById(R.id.tv_1);
                TextView tv_2 = (TextView)v.findViewById(R.id.tv_2);
                TextView tv_3 = (TextView)v.findViewById(R.id.tv_3);
                TextView tv_4 = (TextView)v.findViewById(R.id.tv_4);
                TextView tv_5 = (TextView)v.findViewById(R.id.tv_5);
                TextView tv_6 = (TextView)v.findViewById(R.id.tv_6);

                tv_1.setText(data.getCardCode()+"");
                tv_2.setText(data.getShopName()+"");
                tv_3.setText(data.getTranDate()+"");
                tv_4.setText(data.getApplyAmount()+"");
                tv_5.setText(data.getTransState()+"");
                // Concatenation turns a null transaction number into "null", which the next check
                // shows as an empty field.
                String transNo = data.getTransNo()+"";
                if (transNo.equals("null")||transNo.isEmpty()){
                    tv_6.setText("");
                }else {
                    tv_6.setText(transNo);
                }



                builder.setView(v)
                        .show();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
            }
        });

    }



    /**
     * Returns without a request, and without a progress dialog, when app.IDCardNo is null or
     * empty.
     */
    private void requestDatas(String beginDate, String EndDate) {
        if (app.IDCardNo==null||app.IDCardNo.isEmpty()){
            return;
        }else {
            getDealDetail(beginDate,EndDate);
        }

    }
    /**
     * Sends the current pageIndex and the given dates, with the largest int value as PageSize and
     * the ID card number from app.
     */
    private void getDealDetail(String beginDate,String EndDate){
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("BeginDate",beginDate);
        params.put("EndDate",EndDate);
        params.put("PageSize",Integer.MAX_VALUE);
        params.put("IDCardNo",app.IDCardNo);
        JSONObject param = new JSONObject(params);
        CustomProgressDialog.show(HanLianDealActivity.this, "正在加载中，请稍后...", true, null);
        app.post("QueryConsumerTrans", param, new App.CallbackJson() {
            @Override
            public void json(JSONObject doc) {
                CustomProgressDialog.dismissDialog();
                HanLianTransBean hanLianTransBean = JSON.parseObject(doc.toString(),HanLianTransBean.class);
                // Only page 1 replaces dataList; for a later page the code shows a notice when the
                // page comes back empty.
                ArrayList<TransData> cases = hanLianTransBean.getResults();
                if (pageIndex > 1) {
                    if (cases.size() == 0) {
                        app.pop(HanLianDealActivity.this, "暂无更多加载数据");
                    }
                } else {
                    if (cases.size() == 0) {
                        // An empty first page still replaces the list so old rows disappear, and
                        // the hint about today matches the default request that sends no begin
                        // date.
                        dataList = cases;
                        adapter.notifyDataSetChanged();
                        hintDialog("本日无消费明细，如需查看历史消费明细，请点击右上角筛选");
                    } else {
                        dataList = cases;
                        adapter.notifyDataSetChanged();
                    }
                }
                // Stops the pull indicator so the list can be pulled again; a load started from
                // the filter or from onCreate is not refreshing, so it is skipped.
                if (pullList != null && pullList.isRefreshing()) {
                    pullList.onRefreshComplete();
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                CustomProgressDialog.dismissDialog();
                // Undoes the pull-up increment, so the next pull-up asks for the same page; page 1
                // is left as it is.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (pullList != null && pullList.isRefreshing()) {
                    pullList.onRefreshComplete();
                }
                app.pop(HanLianDealActivity.this, msg);
            }
        });
    }
    /**
     * Confirming the dialog also ends a pull refresh still in progress.
     */
    public void hintDialog(String s) {
        SweetAlertDialog sd = new SweetAlertDialog(HanLianDealActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText(s);
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sd.dismiss();

                if (pullList != null && pullList.isRefreshing()) {
                    pullList.onRefreshComplete();
                }
            }
        });
        sd.show();
    }

    /**
     * Shows the one filter dialog that buildFilter creates.
     */
    public void dealFilter(View v) {
        //显示有时间段的筛选项
        filter.show();
    }

    /**
     * Inflates the filter layout and presets both fields and both Calendars to a range ending
     * today, so confirming without picking anything still sends a valid range.
     */
    public void buildFilter() {
        View layout = li.inflate(R.layout.trans_han_lian_filter,  null);
        text_begin_time = (EditText) layout.findViewById(R.id.text_begin_time);
        text_end_time = (EditText) layout.findViewById(R.id.text_end_time);

        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.UploadHistoryTime), Locale.getDefault());
        text_end_time.setText(format.format(Calendar.getInstance().getTimeInMillis()));
        // 默认起始时间为约半年前（183 天）
        text_begin_time.setText(format.format(Calendar.getInstance().getTimeInMillis() - 15811200000L));
        // Replaces endDate with a new Calendar; the end picker's callback reads the field when it
        // runs, so it updates this new instance.
        endDate = Calendar.getInstance();
        // 15811200000 ms is 183 × 86,400,000 ms, the same offset as the text above, so beginDate
        // matches what the field shows.
        beginDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - 15811200000L);
        text_begin_time.setOnClickListener(new View.OnClickListener() {//为选择时间的编辑框设置监听，点击后弹出日期选择器
            @Override
            public void onClick(View view) {
                beginDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        text_end_time.setOnClickListener(new View.OnClickListener() {//为选择时间的编辑框设置监听，点击后弹出日期选择器
            @Override
            public void onClick(View view) {
                endDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // OK resets to page 1, keeps the range in beginFilterDate and endFilterDate so later pulls
        // reuse it, and calls getDealDetail directly.
        filter = new AlertDialog.Builder(HanLianDealActivity.this).setView(layout)
                .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                    dialog.cancel();
                    pageIndex = 1;
                    // This local sdf hides the field of the same name and uses the same yyyyMMdd
                    // pattern.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    beginFilterDate = sdf.format(beginDate.getTimeInMillis());
                    endFilterDate = sdf.format(endDate.getTimeInMillis());
                    getDealDetail(beginFilterDate,endFilterDate);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.Global_cancel, (dialog, which) -> {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create();
    }

    // 消费明细列表适配器
    class SearchTransAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since the data items carry no id of their own.
            return i;
        }

        class ViewHolder {
            TextView tv_time, tv_commercial;
            TextView  tv_money,tv_type;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows inflate the layout and keep their views in a ViewHolder tag; recycled rows
            // reuse that tag, which saves a findViewById call for each field.
            if (v == null) {
                holder = new ViewHolder();
                v =  getLayoutInflater().inflate(R.layout.item_deal_list, null);
                holder.tv_time = v.findViewById(R.id.tv_time);
                holder.tv_commercial = v.findViewById(R.id.tv_commercial);
                holder.tv_money = v.findViewById(R.id.tv_money);
                holder.tv_type = v.findViewById(R.id.tv_type);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            TransData data = dataList.get(i);

            holder.tv_time.setText(data.getTranDate()+"");
            holder.tv_commercial.setText(data.getShopName()+"");
            holder.tv_money.setText(data.getApplyAmount()+"");
            holder.tv_type.setText(data.getTransState()+"");

            return v;
        }
    }

}
