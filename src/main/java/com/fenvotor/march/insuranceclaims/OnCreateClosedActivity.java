package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.adapter.createCloseAadapter.CreaterClosedOneAdapter;
import com.fenvotor.march.insuranceclaims.adapter.createCloseAadapter.CreaterClosedTwoAdapter;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.GetRelationInsuredDetailData;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.GetRelationInsuredDetailItem;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.InvoiceListTableItem;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.InvoiceStatisticsTableItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.LinkedList;

/**
 * 结案书 (closed claim) of one scan: the insurer, the approved amount, the invoice rows and the
 * payout per insurance type, fetched with GetRelationInsuredDetail (reply bean
 * GetRelationInsuredDetailData). The scan comes as the "bigNumber" extra, or else from
 * app.receipt.receiptScanID.
 */
public class OnCreateClosedActivity extends ICActivity {

    private final LinkedList<InvoiceListTableItem> invoiceItems = new LinkedList<>();
    private final LinkedList<InvoiceStatisticsTableItem> statisticsItems = new LinkedList<>();
    private TextView tvCompany, tvAmount;
    private ListView lvInvoice;
    private CreaterClosedTwoAdapter statisticsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_case);
        tvCompany = findViewById(R.id.tv_closed_company);
        tvAmount = findViewById(R.id.tv_closed_amount);
        lvInvoice = findViewById(R.id.lv_closed_invoice);
        statisticsAdapter = new CreaterClosedTwoAdapter(this, statisticsItems);
        ((ListView) findViewById(R.id.lv_closed_statistics)).setAdapter(statisticsAdapter);

        String scanId = getIntent().getStringExtra("bigNumber");
        if (scanId == null && app.receipt != null) {
            scanId = app.receipt.receiptScanID;
        }
        JSONObject params = new JSONObject();
        params.put("ReceiptScanID", scanId);
        app.post("GetRelationInsuredDetail", params, (App.CallbackJson) json -> {
            GetRelationInsuredDetailData data = JSON.parseObject(json.toString(), GetRelationInsuredDetailData.class);
            if (data.getResults() == null || data.getResults().isEmpty()) {
                app.pop(this, "暂无数据");
                return;
            }
            show(data.getResults().get(0));
        }, msg -> app.pop(this, msg));
    }

    private void show(GetRelationInsuredDetailItem item) {
        tvCompany.setText(item.getInsuranceCompanyName());
        tvAmount.setText("核定金额：" + item.getApprovedAmount());
        if (item.getInvoiceListTable() != null) {
            invoiceItems.addAll(item.getInvoiceListTable());
        }
        // The template type picks the first column: 1 the receipt number, else the insurance type.
        lvInvoice.setAdapter(new CreaterClosedOneAdapter(this, invoiceItems, item.getTemplateType()));
        if (item.getInvoiceStatisticsTable() != null) {
            statisticsItems.addAll(item.getInvoiceStatisticsTable());
        }
        statisticsAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(item.getPdfUrl())) {
            View btnPdf = findViewById(R.id.btn_closed_pdf);
            btnPdf.setVisibility(View.VISIBLE);
            btnPdf.setOnClickListener(v -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPdfUrl())));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
