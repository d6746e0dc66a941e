/*
 * Lists personal-account claims fetched page by page from the ClaimsQueryData endpoint, along with
 * their totals and an optional submit-date filter. fetchData posts the request, and its callback
 * either replaces the list (page 1) or appends to it (later pages). Pull-to-refresh reloads page 1
 * with no date, and stopping a scroll on the last row asks for the next page. pageIndex, moreData,
 * submitDate and filterFlag are shared by these callbacks and by the dialog from buildFilter,
 * which restarts paging at page 1 with the chosen date.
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

public class ClaimsQueryActivity extends ICActivityWithTitle {
    /**
     * Sent as AccountType on every request from this screen.
     */
    private final static String ACCOUNT_TYPE="个人";
    /**
     * 1-based page of the last request; refresh and the filter reset it to 1, and the scroll
     * listener increments it.
     */
    int pageIndex;
    EditText text_begin_time;
    AlertDialog filter;
    DateFormat df;
    Calendar BeginTime;
    Calendar now;
    DatePickerDialog datePickerBegin;
    private CommonAdapter<ClaimsQueryDataResult> adapter;
    int moreData = 0;//0为有更多数据，1为无更多数据
    private SwipeRefreshLayout swipeRefresh;
    private ListView listview;
    private int total;
    private float sumAmount;
    private TextView sumAccount;
    private TextView sumMoney;
    /**
     * wholeResults holds all loaded rows; after each non-empty load arrayFilted is assigned the
     * same list object, so clearing one also clears the other. results holds only the rows of the
     * last response.
     */
    List<ClaimsQueryDataResult> wholeResults=new ArrayList<>();
    List<ClaimsQueryDataResult> arrayFilted =new ArrayList<>();
    List<ClaimsQueryDataResult> results=new ArrayList<>();
    int listSize = 0;//相同页面listview数据的长度
    /**
     * Set when the filter dialog is confirmed and cleared after an empty response or a failed
     * request, so an empty filtered result also blanks the totals and the rows.
     */
    private boolean filterFlag=false;
    /**
     * SubmitDate of the last page-1 request, reused for later pages; null when no filter is
     * applied.
     */
    private String submitDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_query);
        pageIndex=1;
        df=new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        BeginTime = Calendar.getInstance();
        now=Calendar.getInstance();
        // The views must be looked up before the first fetch, because its callback uses
        // swipeRefresh and the two total views.
        initWidget();
        fetchData(null,ACCOUNT_TYPE,pageIndex);
        // Refresh drops any date filter by requesting page 1 with a null date and turns paging
        // back on.
        swipeRefresh.setOnRefreshListener(() -> {
            //下拉刷新
            pageIndex=1;
            moreData=0;
            fetchData(null,ACCOUNT_TYPE,pageIndex);
        });
        // The picker opens on today's date; the chosen date is written into the filter field in
        // df's format, and that string is what later goes out as SubmitDate.
        datePickerBegin=new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            BeginTime.set(year, monthOfYear, dayOfMonth);
            text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
        },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        buildFilter();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem = -1;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem comes from onScroll: with 20 rows, loading starts once row 19 is
                // visible and the scroll comes to rest.
                if (lastItem == arrayFilted.size() -1 && scrollState == SCROLL_STATE_IDLE ) {
                    //上滑时加载下页数据
                    if(moreData!=1){
                        pageIndex++;
                        // Later pages send the same SubmitDate as the last page-1 request.
                        fetchData(submitDate,ACCOUNT_TYPE,pageIndex);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = view.getLastVisiblePosition();
            }
        });
    }
    private void initWidget() {
        listview = findViewById(R.id.receipt_list);
        swipeRefresh = findViewById(R.id.receipt_container);
        sumAccount = findViewById(R.id.sum_claim_count);
        sumMoney = findViewById(R.id.sum_claim_money);
    }
    public void fetchData(String subit_date,String accountType, int page){
        app.pop(this, R.string.ReceiptScanList_fetch_data);
        // Only a page-1 call records the date, so later pages keep the filter that started the
        // current paging.
        if (page == 1) {
            submitDate = subit_date;
        }
        JSONObject data = new JSONObject();
        data.put("SubmitDate",subit_date);
        data.put("AccountType",accountType);
        data.put("PageIndex",page);
        app.post("ClaimsQueryData", data, response -> {
            swipeRefresh.setRefreshing(false);
            try {
                ClaimResult claimResult=JSON.parseObject(response.toString(),ClaimResult.class);
                results =claimResult.getResults();
                // On a non-empty response, page 1 replaces the list and the totals, and later
                // pages are appended to the same list object before the adapter is notified.
                if (results != null && results.size() > 0) {
                    if (page == 1) {
                        sumAccount.setText(claimResult.getTotal()+"");
                        sumMoney.setText(claimResult.getSumAmount()+"");
                        wholeResults =results;
                    }else {
                        if (results.size() == 0) {
                            moreData = 1;
                        }
                        wholeResults.addAll(results);
                    }
                            arrayFilted=wholeResults;
                            this.listSize = arrayFilted.size();
                            if (page == 1) {
                                // Page 1 builds a new adapter because wholeResults now refers to a
                                // new list.
                                setDatas();
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                }else {
                    // An empty later page marks the end, so the scroll listener stops asking. An
                    // empty page 1 leaves the shown rows in place unless a filter was applied.
                    if (page != 1) {
                        moreData = 1;
                    }
                    if(filterFlag){
                        sumAccount.setText("");
                        sumMoney.setText("");
                        arrayFilted.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        filterFlag = false;
                    }
                    app.pop(this,claimResult.getMessage());
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the shown list stays as it was.
                e.printStackTrace();
            }
        }, message -> {
            // Failure callback: stops the spinner, shows the message and clears filterFlag.
            swipeRefresh.setRefreshing(false);
            app.pop(this, message);
            filterFlag=false;
        });
    }
    private void setDatas() {
         // Each row shows the name, insurance number, department, submit date converted by
         // stampToDate, and amount.
         adapter = new CommonAdapter<ClaimsQueryDataResult>(this, R.layout.listview_receipt2, arrayFilted) {
            @Override
            protected void convert(ViewHolder holder, ClaimsQueryDataResult claimsQueryDataResult, int position) {
                TextView name = holder.getView(R.id.receipt_name);
                TextView date = holder.getView(R.id.receipt_date);
                TextView num = holder.getView(R.id.receipt_num);
                TextView money = holder.getView(R.id.receipt_money);
                TextView situation = holder.getView(R.id.receipt_situation);
                name.setText(claimsQueryDataResult.getName());
                date.setText(claimsQueryDataResult.getPInsuranceNo());
                num.setText(claimsQueryDataResult.getDepartment());//就诊医院
                money.setText(ClaimsQueryActivity.stampToDate(claimsQueryDataResult.getSubmitDate()));
                situation.setText(claimsQueryDataResult.getAmount()+"");
            }
        };
        listview.setAdapter(adapter);
    }
    /**
     * Treats s as seconds since the epoch, in the default time zone: "86400" becomes 86400000 ms,
     * which formats as 1970-01-02 in UTC. A null or non-numeric s throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Long lt = new Long(s);
        Date date = new Date(lt * 1000);
        return simpleDateFormat.format(date);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filter item opens the prebuilt dialog; the call still goes on to the superclass and
        // the tracking hook.
        if (id == R.id.action_filter) {
            showFilter();
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }
    void showFilter() {
        filter.show();
    }
    /**
     * 创建筛选框
     */
    void buildFilter() {
        View filterView = li.inflate(R.layout.junl_dialog_filter, null);

        text_begin_time = filterView.findViewById(R.id.text_begin_time_filter);
        // The field starts at today's date in df's format, so confirming without picking a date
        // filters by today.
        text_begin_time.setText(df.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setOnClickListener(v -> {
            long minData=new Date().getTime();
            JunlUtils.getMaxDatePicker(datePickerBegin,minData);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        filter = new AlertDialog.Builder(this).setView(filterView).setPositiveButton
                (R.string.Global_OK, (dialog, which) -> {
                    dialog.cancel();
                    filterFlag=true;
                    // The field's text goes out as SubmitDate. Because this is page 1, it is also
                    // saved in submitDate, so scrolled pages keep the same filter.
                    fetchData(text_begin_time.getText().toString(),ACCOUNT_TYPE,1);
                    // Paging is reset after the request is issued; fetchData itself uses the page
                    // 1 passed to it.
                    pageIndex=1;
                    moreData=0;
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(R.string.Global_cancel, (dialog, which) -> {
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).create();
    }
}
