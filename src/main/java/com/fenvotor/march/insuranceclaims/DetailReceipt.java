/*
 * Shows one claim receipt's details, fetched from GetReceiptInfo using the ID stored in
 * app.receipt. onCreate binds the views first, then reads the ID, then posts the request, because
 * the response handler writes straight into the views. The first entry of Results fills every
 * field. The four out-of-pocket and other-party amounts fall back to a zero amount when they are
 * absent or blank. The receipt date arrives as Unix seconds and is scaled to milliseconds.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailReceipt extends ICActivityWithTitle {

    TextView detail_receipt_cate, detail_receipt_third, detail_receipt_other, detail_receipt_pay;

    TextView receiptNo, receiptDate, applyAmount, approvedAmount,
            planForEntire, insuranceType, memo;

    ImageView imageView;

    /**
     * 0 means no receipt is chosen, and fetchData refuses to send a request in that case.
     */
    int receiptId = 0;

    /**
     * Fallback label for optional amounts that the server leaves null or empty.
     */
    String num = "0.00" + " " + "元";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_receipt);

        // Views must be bound before fetchData, since the response callback sets their text
        // directly.
        initViewID();
        initData();
        fetchData();
    }

    private void initData() {
        receiptId = app.receipt.receiptID;
    }

    private void initViewID() {
        receiptNo = (TextView) findViewById(R.id.detail_receipt_receipt_no);
        receiptDate = (TextView) findViewById(R.id.detail_receipt_date);
        applyAmount = (TextView) findViewById(R.id.detail_receipt_apply_amount);
        approvedAmount = (TextView) findViewById(R.id.detail_receipt_approved);
        planForEntire = (TextView) findViewById(R.id.detail_receipt_plan_for);
        insuranceType = (TextView) findViewById(R.id.detail_receipt_type);
        memo = (TextView) findViewById(R.id.detail_receipt_memo);
        detail_receipt_pay = (TextView) findViewById(R.id.detail_receipt_pay);
        detail_receipt_cate = (TextView) findViewById(R.id.detail_receipt_cate);
        detail_receipt_third = (TextView) findViewById(R.id.detail_receipt_third);
        detail_receipt_other = (TextView) findViewById(R.id.detail_receipt_other);
    }

    public void fetchData() {
        JSONObject request = new JSONObject();
        // Stops with a notice instead of asking the server for ID 0.
        if (receiptId == 0) {
            app.pop(DetailReceipt.this, "Do not have scanId"); // NO I18N
            return;
        }
        request.put("ReceiptID", receiptId);

        app.post("GetReceiptInfo", request,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {

                        try {

                            // Only the first result is used. An empty Results array throws
                            // IndexOutOfBoundsException, which the catch below reports as a server
                            // error.
                            JSONObject receipt = json.getJSONArray("Results").getJSONObject(0);
                            insuranceType.setText(receipt.getString("InsuranceType"));
                            receiptNo.setText(receipt.getString("ReceiptNo"));
                            applyAmount.setText(receipt.getString("ApplyAmount") + " " + "元");
                            approvedAmount.setText(receipt.getString("ApprovedAmount") + " " + "元");
                            planForEntire.setText(receipt.getString("PlanForEntire") + " " + "元");
                            memo.setText(receipt.getString("Memo"));


                            // The same pattern repeats for the next three amounts: a non-blank
                            // value gets the currency suffix, while null or empty shows "0.00 元".
                            String pay = receipt.getString("PayBySelf");
                            if (pay != null && !pay.isEmpty())
                                detail_receipt_pay.setText(pay + " " + "元");
                            else
                                detail_receipt_pay.setText(num);


                            String cate = receipt.getString("CatePayBySelf");
                            if (cate != null && !cate.isEmpty())
                                detail_receipt_cate.setText(cate + " " + "元");
                            else
                                detail_receipt_cate.setText(num);


                            String third = receipt.getString("ThirdPart");
                            if (third != null && !third.isEmpty())
                                detail_receipt_third.setText(third + " " + "元");
                            else
                                detail_receipt_third.setText(num);


                            String other = receipt.getString("Other");
                            if (other != null && !other.isEmpty())
                                detail_receipt_other.setText(other + " " + "元");
                            else
                                detail_receipt_other.setText(num);

                            SimpleDateFormat sdf = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date),
                                    Locale.getDefault());
                            // ReceiptDate is in seconds, so a value of 1 becomes 1000 ms before
                            // formatting.
                            String date = sdf.format(receipt.getLongValue("ReceiptDate") * 1000);
                            receiptDate.setText(date);


                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            // An empty result list or a null along the lookup chain becomes a
                            // generic server-error notice instead of a crash.
                            app.pop(DetailReceipt.this, R.string.Global_server_error);
                        }
                    }
                }, new App.CallbackError() {

                    @Override
                    public void error(String message) {
                        // Request failures show the message passed to the error callback.
                        app.pop(DetailReceipt.this, message);
                    }
                });
    }


}
