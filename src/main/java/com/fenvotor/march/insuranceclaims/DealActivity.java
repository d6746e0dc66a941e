/*
 * Shows the user's card transactions, fetched from the SearchTrans endpoint and filtered by a date
 * range and a transaction type chosen in a dialog. onCreate first creates the calendars and date
 * pickers, then calls buildFilter, which needs both to exist, then sets up the list and its
 * adapter, and finally runs an initial query if the user has an external code. getDealDetail
 * replaces the shared list field on success. SearchTransAdapter reads that field on every call, so
 * notifying the adapter is enough to redraw. Tapping a row opens a dialog with that transaction's
 * full details.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.reqBean.SearchTransReq;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemSearchTrans;
import com.fenvotor.march.insuranceclaims.bean.resBean.SearchTransRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@ContentView(R.layout.activity_deal)
public class DealActivity extends ICActivity {

    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView pullList;
    @ViewInject(R.id.iv_filter)
    private ImageView iv_filter;
    /**
     * Current results. Each successful query replaces this list rather than appending to it, and
     * the adapter reads it at draw time.
     */
    ArrayList<ItemSearchTrans> list;
    SearchTransReq searchTransReq;
    /**
     * Bounds of the query range. buildFilter sets them first, and the two date pickers change them
     * afterwards.
     */
    Calendar BeginTime;
    Calendar EndTime;
    int pageIndex;
    private SearchTransAdapter adapter;
    DatePickerDialog datePickerBegin, datePickerEnd;
    Calendar now;
    SimpleDateFormat df;

    EditText text_begin_time, text_end_time;
    Spinner spinner2;
    AlertDialog filter;
    AlertDialog dialog;

    /**
     * Defaults to 2, which matches the spinner's preselected index 1 in buildFilter.
     */
    int TransType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills pullList and iv_filter from the layout, so it must run before any code below
        // touches them.
        ViewUtils.inject(this);


        searchTransReq = new SearchTransReq();
        // Formatter for dates picked in the dialogs. The filter fields' initial text uses a
        // separate formatter in buildFilter.
        df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        BeginTime = Calendar.getInstance();
        EndTime = Calendar.getInstance();
        now = Calendar.getInstance();


        // Both pickers open on today's date. Each one writes the chosen day into its Calendar and
        // echoes it into the matching filter field, so those fields must already exist from
        // buildFilter when a pick happens.
        datePickerBegin = new DatePickerDialog(
                DealActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
            // Calendar.set(year, month, day) keeps the Calendar's existing time of day, so the
            // bound carries whatever hour and minute it already held.
            BeginTime.set(year, monthOfYear, dayOfMonth);
            text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        datePickerEnd = new DatePickerDialog(
                DealActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
            EndTime.set(year, monthOfYear, dayOfMonth);
            text_end_time.setText(df.format(EndTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Must run after BeginTime and both pickers are created, because it writes BeginTime and
        // wires field clicks to the pickers.
        buildFilter();

        list = new ArrayList<>();
        adapter = new SearchTransAdapter();
        // Manual-only mode turns off pull gestures, which is why both refresh callbacks below are
        // empty.
        pullList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        pullList.setAdapter(adapter);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Users without an external card code get a notice, the filter icon is hidden and no query
        // is sent, so the list stays empty. Otherwise the first query uses the default range, with
        // both Calendars converted from milliseconds to Unix seconds.
        if (app.PKBExternalUserCode == null || app.PKBExternalUserCode.isEmpty()) {
            app.pop(DealActivity.this, "温馨提示:您目前不是普康宝用户。");
            iv_filter.setVisibility(View.GONE);
        } else
            getDealDetail(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, TransType);


        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0, so tapping the first
                // transaction gives position 1, which maps to index 0.
                ItemSearchTrans itsh = list.get(position - 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(DealActivity.this);

                LayoutInflater inflater = LayoutInflater.from(DealActivity.this);
                View v = inflater.inflate(R.layout.dialog_pukang, null);

                TextView s1, s2, s3, s4, s5, s6, s7;
                s1 = (TextView) v.findViewById(R.id.tv_1);
                s2 = (TextView) v.findViewById(R.id.tv_2);
                s3 = (TextView) v.findViewById(R.id.tv_3);
                s4 = (TextView) v.findViewById(R.id.tv_4);
                s5 = (TextView) v.findViewById(R.id.tv_5);
                s6 = (TextView) v.findViewById(R.id.tv_6);
                s7 = (TextView) v.findViewById(R.id.tv_7);

                s1.setText(itsh.getCardCode());
                s2.setText(itsh.getTransName());
                s3.setText(toDate(itsh.getTransDate()));
                s4.setText(itsh.getTransAmt() + "");
                s5.setText(itsh.getMchName());
                s6.setText(itsh.getShopName());
                s7.setText(itsh.getChangeReason());

                builder.setView(v).show();

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    // TransType: 1 直付理赔, 2 传统理赔扣款,冻结,挂失等

    private void getDealDetail(final long bt, final long et, int tag) {
        // Requests every transaction on the user's card between bt and et (Unix seconds) of type
        // tag. PageIndex 1 together with PageSize Integer.MAX_VALUE asks for all matches in a
        // single page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("CardCode", app.PKBExternalUserCode);
        params.put("PageIndex", 1);
        params.put("TransBeginDate", bt);
        params.put("TransEndDate", et);
        params.put("TransType", tag);
        params.put("PageSize", Integer.MAX_VALUE);

        JSONObject paramsJson = new JSONObject(params);


        app.post("SearchTrans", paramsJson, new App.CallbackJson() {
            @Override
            public void json(JSONObject data) {
                SearchTransRes searchTransRes = JSON.parseObject(data.toString(), SearchTransRes.class);

                // Swapping the reference is enough, because the adapter reads this field on every
                // call. An empty result also triggers a notice.
                list = searchTransRes.getResults();
                if (list.size() == 0)
                    app.pop(DealActivity.this, "未查找到相关数据");

                adapter.notifyDataSetChanged();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                // Network or server failures only show the error text and leave the previous list
                // in place.
                app.pop(DealActivity.this, error);
            }
        });

    }

    /**
     * Converts Unix seconds to a yyyy-MM-dd string in the device's default time zone. For example,
     * 86400 becomes 86400000 ms, which is 1970-01-02 in UTC.
     */
    String toDate(int data) {

        Long tsLong = new Long(data);
        tsLong = tsLong * 1000;

        String ts = new SimpleDateFormat("yyyy-MM-dd").format(tsLong);
        return ts;
    }

    /**
     * Shows the dialog built by buildFilter, so it relies on onCreate having run first, otherwise
     * filter is null.
     */
    public void dealFilter(View v) {
        filter.show();
    }


    class SearchTransAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer list field each time, so a list replaced in getDealDetail is picked
            // up on the next notify.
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
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflates a row and caches its four TextViews in a ViewHolder only when there is no
            // recycled view to reuse. Recycled rows come back with their holder in the tag.
            if (contentView == null) {
                viewHolder = new ViewHolder();

                contentView = getLayoutInflater().inflate(R.layout.item_deal_list, null);
                viewHolder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
                viewHolder.tv_commercial = (TextView) contentView.findViewById(R.id.tv_commercial);
                viewHolder.tv_money = (TextView) contentView.findViewById(R.id.tv_money);
                viewHolder.tv_type = (TextView) contentView.findViewById(R.id.tv_type);
                contentView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) contentView.getTag();


            final ItemSearchTrans itsh = list.get(position);

            viewHolder.tv_time.setText(toDate(itsh.getTransDate()));
            viewHolder.tv_money.setText(itsh.getTransAmt() + "");
            viewHolder.tv_type.setText(itsh.getTransName());
            viewHolder.tv_commercial.setText(itsh.getMchName());

            return contentView;
        }

        class ViewHolder {
            TextView tv_time, tv_commercial, tv_money, tv_type;
        }
    }

    /**
     * Inflates the filter dialog, sets its default date range, wires the two date fields to the
     * pickers, and maps spinner choices onto TransType. The OK button re-runs the query.
     */
    public void buildFilter() {


        View filterLayout = li.inflate(R.layout.trans_filter, null);

        text_begin_time = (EditText) filterLayout.findViewById(R.id.text_begin_time);
        text_end_time = (EditText) filterLayout.findViewById(R.id.text_end_time);
        spinner2 = (Spinner) filterLayout.findViewById(R.id.spinner2);


        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.UploadHistoryTime),
                Locale.getDefault());

        // The initial labels use a different format string from the pickers' df.
        text_end_time.setText(sdf.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setText(sdf.format(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000")));//默认展示约半年的消息
        // Replaces the EndTime object. The end picker's lambda reads the field when a date is
        // picked, so later picks update this new instance.
        EndTime = Calendar.getInstance();
        // Subtracts the same offset as the begin label above, so the date shown matches the start
        // of the range that is queried.
        BeginTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"));


        text_begin_time.setOnClickListener(v -> {

            datePickerBegin.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        text_end_time.setOnClickListener(v -> {

            datePickerEnd.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });


        filter = new AlertDialog.Builder(this).setView(filterLayout).setPositiveButton(R.string.Global_OK, (dialog, which) -> {

            dialog.cancel();
            pageIndex = 1;
            // Re-queries with whatever the pickers and spinner left in BeginTime, EndTime and
            // TransType, converted to seconds. The result replaces the list.
            getDealDetail(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, TransType);

            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.Global_cancel, (dialog, which) -> {

            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).create();

        final String[] chooseItems = {"直付理赔", "传统理赔扣款,冻结,挂失等"};

        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(DealActivity.this, android.R.layout.simple_spinner_item, chooseItems);

        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(mAdapter);
        // Index 1 matches the TransType default of 2, so the first query and the spinner agree.
        spinner2.setSelection(1);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Index 0 maps to type 1 and index 1 to type 2, matching the TransType note above
                // getDealDetail.
                TransType = 1;
                if (position == 0) {
                    TransType = 1;
                }
                if (position == 1) {
                    TransType = 2;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


    }


}
