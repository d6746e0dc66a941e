/*
 * Lists claim records for the public account type, fetched page by page from the ClaimsQueryData
 * service. It supports pull-to-refresh, loads the next page when the list is scrolled to its last
 * row, and offers a dialog that filters by submit date. pageIndex, moreData and queryDate carry
 * paging state between fetchData calls. Page 1 replaces the list and totals and rebuilds the
 * adapter, while later pages append to the same list. Refresh reloads page 1 without a date; the
 * filter reloads page 1 with the chosen date, which later pages keep using.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.CommonAdapter;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.ViewHolder;
import com.fenvotor.march.insuranceclaims.bean.resBean.ClaimResult;
import com.fenvotor.march.insuranceclaims.bean.resBean.ClaimsQueryDataResult;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClaimsQuPublicActivity extends ICActivityWithTitle {

    /**
     * Sent as AccountType in every request from this screen.
     */
    private static final String ACCOUNT_TYPE = "公共";
    private TextView sumMoney;
    private TextView sumAccount;
    private ListView listview;
    /**
     * 1-based number of the most recently requested page.
     */
    int pageIndex;
    /**
     * 0 while more pages may exist. It is set to 1 when a later page comes back empty, which stops
     * scroll-triggered loading until a refresh or the filter resets it.
     */
    int moreData = 0;
    private SimpleDateFormat format;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * After each successful load both fields point to the same list, which is also the list the
     * adapter shows.
     */
    List<ClaimsQueryDataResult> wholeResults = new ArrayList<>();
    List<ClaimsQueryDataResult> arrayFilted = new ArrayList<>();
    private CommonAdapter<ClaimsQueryDataResult> adapter;
    DateFormat df;
    int listSize = 0;

    DatePickerDialog datePickerBegin;
    AlertDialog filter;
    Calendar now, BeginTime;
    EditText text_begin_time;
    /**
     * Set when the filter dialog is confirmed, and cleared after that request's empty reply or
     * error. An empty filtered result also clears the totals and the list.
     */
    private boolean filterFlag = false;

    private float sumAmount;
    private int total;
    private String queryDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_claim_query);
        pageIndex = 1;
        df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());

        BeginTime = Calendar.getInstance();
        now = Calendar.getInstance();
        initWidget();
        fetchData(null, ACCOUNT_TYPE, pageIndex);
        // Passing null as the date drops any active filter. pageIndex is reset after the
        // asynchronous request starts, but fetchData uses its own page argument, so the order does
        // not change the request.
        swipeRefresh.setOnRefreshListener(() -> {
            fetchData(null, ACCOUNT_TYPE, 1);
            pageIndex = 1;
            moreData = 0;
        });

        // The picker starts on today's date. A chosen day is written into the filter field in the
        // df format, and that text is later sent as SubmitDate.
        datePickerBegin = new DatePickerDialog(ClaimsQuPublicActivity.this, (datePicker, year, month, day) -> {
            BeginTime.set(year, month, day);
            text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        buildFilter();

        //  对listview滚动状态监听
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example: with 20 rows loaded, lastItem 19 equals size minus 1. When scrolling
                // stops and moreData is 0, page 2 is requested with the stored queryDate.
                if (this.lastItem == arrayFilted.size() - 1 && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && moreData == 0) {
                    pageIndex++;
                    fetchData(queryDate, ACCOUNT_TYPE, pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.lastItem = view.getLastVisiblePosition(); // 屏幕滚动后可见的最后的item值
            }
        });
    }

    public void fetchData(String date, String account_Type, int page_index) {
        // Only a first-page request shows the loading message and records the date, so later pages
        // reuse the date of the last page-1 request.
        if (page_index == 1)
            app.pop(this, R.string.ReceiptScanList_fetch_data);
        if (page_index == 1) queryDate = date;
        JSONObject params = new JSONObject();
        params.put("SubmitDate", date);
        params.put("AccountType", account_Type);
        params.put("PageIndex", page_index);
        app.post("ClaimsQueryData", params, (App.CallbackJson) response -> {
            swipeRefresh.setRefreshing(false);
            try {
                // The raw response is mapped to ClaimResult. Any exception in this handler is
                // caught and only printed, leaving the list as it was.
                ClaimResult claimResult = JSON.parseObject(response.toString(), ClaimResult.class);
                List<ClaimsQueryDataResult> Results = claimResult.getResults();
                if (Results.size() > 0) {
                    if (page_index == 1) {
                        sumAccount.setText("" + claimResult.getTotal());
                        sumMoney.setText("" + claimResult.getSumAmount());
                        // Page 1 replaces the list with the new results, and setDatas then builds
                        // a fresh adapter on that list.
                        wholeResults = Results;
                    } else {
                        if (Results.size() == 0) {
                            moreData = 1;
                        }
                        // Later pages append to the list the adapter already holds, so a
                        // notifyDataSetChanged call is enough to show them.
                        wholeResults.addAll(Results);
                    }
                    arrayFilted = wholeResults;
                    listSize = arrayFilted.size();
                    if (page_index == 1) {
                        setDatas();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty reply after page 1 marks the end of the data. The server Message is
                    // shown in every empty case.
                    if (page_index > 1) moreData = 1;
                    if (filterFlag) {
                        sumAccount.setText("");
                        sumMoney.setText("");
                        arrayFilted.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        filterFlag = false;
                    }
                    app.pop(ClaimsQuPublicActivity.this, claimResult.getMessage());
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }, error -> {
            // A failure stops the refresh spinner, shows the error and ends filter mode without
            // changing the list.
            swipeRefresh.setRefreshing(false);
            app.pop(ClaimsQuPublicActivity.this, error);
            filterFlag = false;
            if (adapter != null) adapter.notifyDataSetChanged();
        });
    }

    private void setDatas() {
        // Each row fills the receipt layout: the name, the insurance number in the date slot, the
        // department in the number slot, the submit date in the money slot and the amount in the
        // situation slot.
        adapter = new CommonAdapter<ClaimsQueryDataResult>(this,
                R.layout.listview_receipt2, arrayFilted) {
            @Override
            protected void convert(ViewHolder viewHolder, ClaimsQueryDataResult bean, int position) {

                TextView receiptName = (TextView) viewHolder.getView(R.id.receipt_name);
                TextView receiptDate = (TextView) viewHolder.getView(R.id.receipt_date);
                TextView NO = (TextView) viewHolder.getView(R.id.receipt_num);
                TextView Money = (TextView) viewHolder.getView(R.id.receipt_money);
                TextView situation = (TextView) viewHolder.getView(R.id.receipt_situation);

                receiptName.setText(bean.getName());
                receiptDate.setText(bean.getPInsuranceNo());
                NO.setText(bean.getDepartment());
                Money.setText(stampToDate(bean.getSubmitDate()));
                situation.setText(bean.getAmount() + "");

            }
        };
        listview.setAdapter(adapter);
    }

    //  时间戳转换成日期格式字符串
    public static String stampToDate(String strSubmitDate) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The value is taken as seconds since the epoch and scaled to milliseconds, so "86400"
        // becomes 86,400,000. The date is formatted in the device's time zone, and a non-numeric
        // string throws NumberFormatException.
        long lt = new Long(strSubmitDate);
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    public String getDate() {
        // Returns today as yyyy-MM-dd. format is created in initWidget, so this needs onCreate to
        // have run first.
        return format.format(new Date());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_filter, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_filter) {
            // The filter item opens the prebuilt dialog. Every selection is still passed to super
            // and recorded through SensorsDataAutoTrackHelper.
            showFilter();
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    void showFilter() {
        filter.show();
    }

    void buildFilter() {
        // Built once in onCreate, after datePickerBegin exists, because the click handler here
        // hands that picker to JunlUtils.getMaxDatePicker.
        View view = li.inflate(R.layout.junl_dialog_filter, null);
        text_begin_time = view.findViewById(R.id.text_begin_time_filter);
        // The field starts with today's date, so confirming without picking a day filters by
        // today.
        text_begin_time.setText(df.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setOnClickListener(view1 -> {
            long now = new Date().getTime();
            //限制最大日期
            JunlUtils.getMaxDatePicker(datePickerBegin, now);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        filter = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.Global_OK,
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            // Marks this as a filtered request, then reloads page 1 with the field
                            // text as SubmitDate and resets paging.
                            filterFlag = true;
                            fetchData(text_begin_time.getText().toString(), ACCOUNT_TYPE, 1);
                            pageIndex = 1;
                            moreData = 0;
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);

                        })
                .setNegativeButton(R.string.Global_cancel, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }).create();
    }

    private void initWidget() {
        listview = (ListView) findViewById(R.id.receipt_list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.receipt_container);
        sumAccount = findViewById(R.id.sum_claim_count);
        sumMoney = findViewById(R.id.sum_claim_money);
        // Used only by getDate; the list rows use stampToDate's own formatter.
        format = new SimpleDateFormat("yyyy-MM-dd");
    }
}
