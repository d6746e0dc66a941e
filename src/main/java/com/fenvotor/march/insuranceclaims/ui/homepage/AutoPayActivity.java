/*
 * Shows a scanned merchant QR payment (merchant, shop, amount) and runs it as a chain of server
 * calls. The chain is a balance check, then a password popup, then the payment request, then
 * repeated order-status queries while the payment is pending. The QRCodeScanBean passed in the
 * "bean" extra supplies the request fields and is forwarded to PayFinishedActivity on success. The
 * pay button is made unclickable when the password popup opens and clickable again when the server
 * reports failure or a request errors. flag, orderNumber and payTime are shared between the
 * asynchronous callbacks.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.EncryptUtils;
import com.fenvotor.march.insuranceclaims.widget.PopEnterPassword;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoPayActivity extends ICActivityWithTitle {
    private TextView tvMerchantName;
    private TextView tvShopName;
    private TextView tvSumAmount;
    private Button btnEnsurePay;
    private String payTime;
    String desPsw;
    /**
     * Amount taken from the scanned bean. It is shown in yuan, sent as PayAmount, and written back
     * into the bean before the finish screen opens.
     */
    private Double payAmount;
    /**
     * Counts the status queries that reported the payment as still in progress; it is reset to 0
     * before polling starts.
     */
    private int flag = 0;
    /**
     * True when the amount is greater than the balance. startPay reads it to choose between the
     * shortfall message and the password popup.
     */
    private boolean judgeResult = false;
    private String orderNumber;
    private QRCodeScanBean qRCodeScanBean;

    /**
     * Key and IV passed to EncryptUtils.encryptDES for the password-and-time string.
     */
    private static final String ENCRYPT_KEY = "YOUR_DES_KEY";
    private static final String ENCRYPT_IV = "YOUR_DES_IV";
    private double payAmountValue;
    private double balance;
    private String QRCodeContext;
    private String QRCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autopay);
        initViews();
    }

    private void initViews() {
        tvMerchantName = findViewById(R.id.tv_MerchantName);
        tvShopName = findViewById(R.id.tv_ShopName);
        tvSumAmount = findViewById(R.id.tv_sum_amount);

        Intent intent = getIntent();
        qRCodeScanBean = (QRCodeScanBean) intent.getSerializableExtra("bean");

        // With no bean extra, the method returns before filling any label or binding the pay
        // button.
        if (qRCodeScanBean == null) return;
        QRCodeContext = qRCodeScanBean.getQRCodeContent();
        tvMerchantName.setText(qRCodeScanBean.getMerchantName());
        tvShopName.setText(qRCodeScanBean.getShopName());
        payAmount = qRCodeScanBean.getPayAmount();
        // String concatenation of a Double, e.g. 12.5 shows as 12.5元.
        tvSumAmount.setText(payAmount + "元");
        QRCodeType = qRCodeScanBean.getQRCodeType();
        btnEnsurePay = findViewById(R.id.btn_ensure_pay);
    }

    /**
     * Takes the clicked view as a click handler does and starts the chain with the balance check.
     */
    public void ensurePay(View view) {
        judgeEdu();
    }

    /**
     * 支付成功，跳转到支付完成界面
     */
    private void toPayFinished() {
        Intent toFinish = new Intent(AutoPayActivity.this, PayFinishedActivity.class);
        Bundle bundle = new Bundle();
        // Writes the amount back so the finish screen reads the same value that was sent to the
        // server.
        qRCodeScanBean.setPayAmount(payAmount);
        bundle.putSerializable("bean", qRCodeScanBean);
        toFinish.putExtras(bundle);
        startActivity(toFinish);
        // Closes this screen so that going back does not return to the paid order.
        finish();
    }

    /**
     * 判断余额是否能支付给出的金额
     * 如果金额没有超过余额，直接输入密码
     * 如果金额超过余额，提示余额不足
     */
    private void judgeEdu() {
        JSONObject param = new JSONObject();
        // The balance is looked up by the IDCardNo held by the App instance; a network failure
        // only shows the error.
        param.put("IDCardNo", app.IDCardNo);
        app.post("QueryConsumerBalance", param, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                JSONArray results = result.getJSONArray("Results");
                // Only the first entry of Results is read. An empty object ends the flow without
                // any message.
                JSONObject jsonObject = results.getJSONObject(0);
                if (jsonObject == null || jsonObject.size() <= 0) return;
                String balanceStr = jsonObject.getString("Balance");
                if (!TextUtils.isEmpty(String.valueOf(payAmount)) && !TextUtils.isEmpty(balanceStr)) {
                    payAmountValue = Double.valueOf(payAmount);
                    balance = Double.valueOf(balanceStr);
                    // Example: amount 50.0 and Balance "30.5" give 50.0 > 30.5, so judgeResult is
                    // true and the shortfall popup appears. An amount equal to the balance is
                    // allowed.
                    judgeResult = payAmountValue > balance;
                    startPay();
                }
            }
        }, error -> app.pop(AutoPayActivity.this, error));

    }

    /***
     * 支付金额大于余额
     * 弹框提示余额不足
     * ********************
     * 支付金额小于或等于余额
     * 弹框输入密码
     */
    private void startPay() {
        if (judgeResult) {
            app.pop(this, R.string.BalanceNotEnough);
        } else {
            // Blocks further taps while a payment is being entered or sent. payRemindMessage and
            // the error callbacks re-enable it; the success paths leave this screen instead.
            btnEnsurePay.setClickable(false);
            PopEnterPassword window = new PopEnterPassword(AutoPayActivity.this, btnEnsurePay);
            //设置窗口显示位置
            window.showAtLocation((View) findViewById(R.id.btn_ensure_pay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            window.setOnPayListener(new PopEnterPassword.OnPayListener() {
                @Override
                public void onPayListener(String password) {
                    CustomProgressDialog.show(
                            AutoPayActivity.this, "正在支付中，请稍后...", false, null);
                    // yyyyMMddHHmmss gives a 14-digit timestamp. It is formatted once and used
                    // both in PayTime and inside the encrypted password, so both carry the same
                    // value.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    payTime = formatter.format(new Date(System.currentTimeMillis()));
                    JSONObject payParams = new JSONObject();
                    payParams.put("QRCodeContext", QRCodeContext);
                    payParams.put("PayAmount", payAmount);
                    payParams.put("PayTime", payTime);
                    //DES加密密码和支付时间
                    String psw = password + "|" + payTime;
                    try {
                        // The text that is encrypted is the password, a "|", and the 14-digit
                        // payTime.
                        desPsw = EncryptUtils.encryptDES(psw, ENCRYPT_KEY, ENCRYPT_IV);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    payParams.put("PayPwd", desPsw);
                    // The card number is sent in the encrypted form kept by App, unlike the
                    // balance query, which uses IDCardNo.
                    payParams.put("EncIDCardNo", app.EncIDCardNo);
                    payParams.put("QRCodeType", QRCodeType);

                    app.post("HYTAPPPay", payParams, new App.CallbackJson() {
                        @Override
                        public void json(JSONObject jsonObject) {
                            // The progress dialog is closed before the status is examined, so any
                            // later polling runs without it.
                            CustomProgressDialog.dismissDialog();
                            JSONArray results = jsonObject.getJSONArray("Results");
                            String message = jsonObject.getString("Message");
                            String code = jsonObject.getString("Code");
                            // Code "0" means the request was accepted, and PaymentStatus then
                            // decides between polling, success and failure. Any other Code just
                            // shows the server Message.
                            if ("0".equals(code)) {
                                JSONObject result = results.getJSONObject(0);
                                Integer paymentStatus = result.getInteger("PaymentStatus");
                                orderNumber = result.getString("OrderNumber");
                                //paymentStatus=2 表示支付成功，跳转到支付完成界面；
                                // paymentStatus=1表示支付中；paymentStatus=0表示支付失败
                                if (1 == paymentStatus) {
                                    // Resets the poll counter so each payment gets its own full
                                    // set of status queries.
                                    flag = 0;
                                    queryHYTOrder();
                                } else if (2 == paymentStatus) {
                                    app.pop(AutoPayActivity.this, message);
                                    toPayFinished();
                                } else {
                                    payRemindMessage(message);
                                }
                            } else {
                                payRemindMessage(message);
                            }
                        }
                    }, error -> {
                        CustomProgressDialog.dismissDialog();
                        app.pop(AutoPayActivity.this, error);
                        btnEnsurePay.setClickable(true);
                    });
                }
            });
        }
    }

    /**
     * 判定支付是否成功
     */
    private void queryHYTOrder() {
        // Asks for the status of the orderNumber from the last payment or query response. Each
        // response overwrites orderNumber, so a retry uses the latest value.
        JSONObject params = new JSONObject();
        params.put("OrderNumber", orderNumber);
        app.post("QueryHYTOrder", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject jsonObject) {
                String code = jsonObject.getString("Code");
                JSONArray results = jsonObject.getJSONArray("Results");
                String message = jsonObject.getString("Message");
                if ("0".equals(code)) {
                    JSONObject result = results.getJSONObject(0);
                    Integer paymentStatus = result.getInteger("PaymentStatus");
                    orderNumber = result.getString("OrderNumber");
                    //虹医通支付状态：
                    // paymentStatus=2 表示支付成功
                    // paymentStatus=1表示支付中
                    // paymentStatus=0表示支付失败
                    if (1 == paymentStatus) {
                        // Counting from 0, the first and second pending replies each schedule
                        // another query, and the third shows the timeout message. That makes at
                        // most three queries with two 2-second waits.
                        flag += 1;
                        if (flag <= 2) {
                            // the payment is still settling: ask again two seconds later
                            btnEnsurePay.postDelayed(() -> queryHYTOrder(), 2000);
                        } else {
                            // After the timeout message no further query is made and the button
                            // stays unclickable.
                            app.pop(AutoPayActivity.this, R.string.pay_outtime_message);
                        }
                    } else if (2 == paymentStatus) {
                        app.pop(AutoPayActivity.this, message);
                        toPayFinished();
                    } else {
                        payRemindMessage(message);
                    }
                } else {
                    payRemindMessage(message);
                }
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(AutoPayActivity.this, error);
            btnEnsurePay.setClickable(true);
        });
    }

    /**
     * Shared failure ending: it shows the server message and lets the user try paying again.
     */
    private void payRemindMessage(String message) {
        app.pop(AutoPayActivity.this, message);
        btnEnsurePay.setClickable(true);
    }

    // 点击空白区域时，隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, a touch on the activity hides the keyboard and returns the result
        // of hideSoftInputFromWindow instead of the default handling.
        if (null != this.getCurrentFocus()) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
