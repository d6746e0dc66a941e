/*
 * Shows one scanned claim: its receipts in one list and the payout per insurance type in another,
 * both fetched by the scan ID held in app.receipt. Each list is sized to the total height of its
 * rows, so neither scrolls on its own. Tapping a receipt stores its ReceiptID in app.receipt and
 * opens DetailReceipt. A commit button, visible only for a few company IDs, opens
 * OnCreateClosedActivity, and server and parsing failures are reported through app.pop.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetReceiptList extends ICActivityWithTitle {
    String scanId;
    ListView listView;
    ListView listView2;
    TextView actualAmount;
    TextView immunityRate;
    TextView incuranceType;
    TextView username;
    TextView btn_commit;
    private String name;
    private LinearLayout ll_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_receipt_list);

        // The title name comes from the launching intent's "name" extra and is null if none was
        // passed.
        this.name = this.getIntent().getStringExtra("name");
        this.listView = (ListView) findViewById(R.id.receipt_list_listview);
        this.listView2 = (ListView) findViewById(R.id.get_pay_for_list_listview);
        this.username = (TextView) findViewById(R.id.get_receipt_list_name);
        this.btn_commit = (TextView) findViewById(R.id.btn_commit);
        ll_commit = (LinearLayout) findViewById(R.id.ll_commit);

        // The commit row shows only for company IDs 4, 5, 62 and 66; with no logged-in user, its
        // visibility is left as the layout sets it.
        if (app.me != null) {
            if (app.me.PCompanyID != null && (4 == app.me.PCompanyID || 5 == app.me.PCompanyID || 62 == app.me.PCompanyID || 66 == app.me.PCompanyID)) {
                ll_commit.setVisibility(View.VISIBLE);
            } else {
                ll_commit.setVisibility(View.GONE);
            }
        }
        // scanId must be set before both fetches, because each request body is built from it.
        this.scanId = app.receipt.receiptScanID;
        this.username.setText(name);

        // The two requests run independently, so either list may fill first or fail on its own.
        fetchData();

        fetchData2();

        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.coverBy(GetReceiptList.this, OnCreateClosedActivity.class);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Loads the payout rows for the scan. An empty Results array leaves listView2 without an
     * adapter, and a missing array fails on size() and shows the server error.
     */
    public void fetchData2() {
        JSONObject param = new JSONObject();
        param.put("ScanID", scanId);
        app.post("GetInsurancePayForList", param, result -> {
            try {
                JSONArray results = result.getJSONArray("Results");
                if (results.size() != 0) {
                    this.listView2.setAdapter(new PayForListAdapter(this, results));
                    setListViewHeightBasedOnChildren(listView2);
                }
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, msg -> {
            app.pop(this, msg);
        });
    }

    /**
     * Gives the list a fixed height equal to all its rows plus the dividers between them, with
     * each row built through the adapter and measured without constraints. With three rows of 120
     * px and a 2 px divider, the height is 360 + 2 × 2 = 364. An empty adapter yields 0, and a
     * list with no adapter keeps its height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //计算子项View 的宽高
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Unlike fetchData2, this installs an adapter even when the Results array is empty. Each row's
     * click maps its position back into the same array to get the ReceiptID. A missing array fails
     * once the adapter's count is read, which shows the server error.
     */
    public void fetchData() {
        JSONObject param = new JSONObject();
        param.put("ScanID", scanId);

        app.post("GetReceiptList", param, result -> {
            try {
                JSONArray results = result.getJSONArray("Results");
                this.listView.setAdapter(new ReceiptListAdapter(this, results,
                        id -> jumpToDetailDetailReceipt(results.getJSONObject(id).getIntValue("ReceiptID"))));
                setListViewHeightBasedOnChildren(listView);
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, msg -> {
            app.pop(this, msg);
        });
    }

    /**
     * The ID is handed over through the shared app.receipt object rather than the intent, so it
     * must be stored before the screen opens.
     */
    private void jumpToDetailDetailReceipt(int receiptID) {
        app.receipt.receiptID = receiptID;
        app.coverBy(this, DetailReceipt.class);
    }

    private class ReceiptListAdapter extends BaseAdapter {
        private JSONArray data;
        private LayoutInflater inflater;
        /**
         * Called with the tapped row's position; when it is null, a tap is only tracked.
         */
        private GetReceiptList.BtnClickListener mClickListenerHere = null;

        public ReceiptListAdapter(Context ctx, JSONArray data, GetReceiptList.BtnClickListener clickListener) {
            this.inflater = LayoutInflater.from(ctx);
            this.data = data;
            this.mClickListenerHere = clickListener;
        }


        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Returns null here and 0 for the id, because callers reach records through the click
         * callback's position instead.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Rows are recycled, so the layout's tag is rewritten with the current position on
            // every bind, and the click reads the position back from the tag.
            if (convertView == null) convertView = inflater.inflate(R.layout.listview_receipt_list, null);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.detail_receipt_layout);
            ll.setTag(position);
            ll.setOnClickListener(view -> {
                if (null != mClickListenerHere) {
                    mClickListenerHere.onBtnClick((Integer) view.getTag());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            JSONObject record = data.getJSONObject(position);
            TextView ReceiptNo = (TextView) convertView.findViewById(R.id.receipt_list_receipt_no);
            ReceiptNo.setText(record.getString("ReceiptNo"));
            TextView Memo = (TextView) convertView.findViewById(R.id.receipt_list_memo);
            Memo.setText(record.getString("Memo"));
            TextView ApplyAmount = (TextView) convertView.findViewById(R.id.receipt_list_apply_amount);
            ApplyAmount.setText(record.getString("ApplyAmount"));
            TextView ApprovedAmount = (TextView) convertView.findViewById(R.id.receipt_list_approved_amount);
            ApprovedAmount.setText(record.getString("ApprovedAmount"));
            TextView ReceiptDate = (TextView) convertView.findViewById(R.id.receipt_list_date);
            SimpleDateFormat f = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date), Locale.getDefault());
            // ReceiptDate arrives in seconds and is scaled to milliseconds for Date, then
            // formatted with the pattern from a string resource.
            String date = f.format(new Date(record.getLongValue("ReceiptDate") * 1000));
            ReceiptDate.setText(date);

            return convertView;
        }

    }

    /**
     * Binds payout rows straight from the raw JSON array; getItem and getItemId return
     * placeholders, so only getView carries data.
     */
    public static class PayForListAdapter extends BaseAdapter {
        private JSONArray data;
        private LayoutInflater inflater;

        public PayForListAdapter(Context ctx, JSONArray data) {
            this.inflater = LayoutInflater.from(ctx);
            this.data = data;
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            if (convertView == null) convertView = inflater.inflate(R.layout.listview_get_pay_for_list, null);
            JSONObject record = data.getJSONObject(position);
            TextView insuranceType = (TextView) convertView.findViewById(R.id.get_pay_for_type);
            insuranceType.setText(record.getString("InsuranceType"));
            // Each view gets the field matching its id: get_pay_for_rate shows ImmunityRate and
            // get_pay_for_amount shows ActualAmount, whatever the local variable names say.
            TextView ActualAmount = (TextView) convertView.findViewById(R.id.get_pay_for_rate);
            ActualAmount.setText(record.getString("ImmunityRate"));
            TextView ImmunityRate = (TextView) convertView.findViewById(R.id.get_pay_for_amount);
            ImmunityRate.setText(record.getString("ActualAmount"));
            // Only even positions (0, 2, 4 …) get the shaded background; odd rows are not touched
            // here.
            if (position % 2 == 0) {
                convertView.findViewById(R.id.bg).setBackgroundColor(Color.parseColor("#eeeff0"));
            }
            return convertView;
        }
    }

    /**
     * Receives the adapter position of a tapped receipt row.
     */
    public interface BtnClickListener {
        void onBtnClick(int position);
    }
}
