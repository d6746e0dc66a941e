/*
 * Runs a scan-to-pay payment for a merchant whose details arrive as a serialized QRCodeScanBean.
 * On start it asks AppPaymentGrant whether an authorization agreement must be shown and accepted.
 * The agreement link opens an image viewer, or a PDF viewer after the file is downloaded into
 * local storage. Confirming an amount can lead to an info-upload screen, then a balance check, an
 * optional signature pad and a password popup whose encrypted password is posted to HYTAPPPay. A
 * pending result is polled through QueryHYTOrder, and success hands the bean to
 * PayFinishedActivity. Fields such as payAmount, bean, orderNumber and flag carry state between
 * these asynchronous callbacks.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.entity.GrantBean;
import com.altetra.entity.HaikanSubmitOk;
import com.altetra.tool.ToastTools;
import com.altetra.view.HaikanweishiInfoUploadActivity;
import com.altetra.view.PDFViewDialogActivity;
import com.altetra.view.PDFViewDialogImageActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.altetra.sh_canlian.CashierInputFilter;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.EncryptUtils;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.widget.PopEnterPassword;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PharmacyPayActivity extends ICActivityWithTitle {

    private TextView merchantName;
    private TextView shopName;
    private EditText etPayAmount;
    /**
     * Holds the login retry scheduled by isEncIdCardNoEmpty after a failed request, so onPause and
     * onDestroy can cancel it.
     */
    private TimerTask TaskGeneral;
    private String QRCodeContext;
    private String message;

    /**
     * Raw text of the amount field, captured in ensurePay and read later by onUploadInfoOk,
     * judgeEdu, the payment request and toPayFinished, so ensurePay must run first.
     */
    private String payAmount;
    private int code;
    private Button btnEnsurePay;
    private PopEnterPassword popEnterPassword;
    private static final String ENCRYPT_KEY = "KEY00000";
    private static final String ENCRYPT_IV = "IV000000";
    String desPsw;
    /**
     * Timestamp of the current payment attempt in yyyyMMddHHmmss form; the same value goes into
     * PayTime and into the encrypted password.
     */
    private String format;
    private String orderNumber;
    private String QRCodeType;
    private QRCodeScanBean qRCodeScanBean;
    private static final int PAY_REQUEST_CODE = 0x0001;
    /**
     * Passed through setFlags on the signature pad intent rather than used as a request code.
     */
    private static final int SCAN_QR_FLAG = 0x3e9;
    /**
     * Counts QueryHYTOrder replies that were still pending for the current order; it is reset to 0
     * before the first poll.
     */
    private int flag = 0;
    private LinearLayout llAgreement;
    private CheckBox cbAgree;
    private TextView tvAgree;
    /**
     * Agreement settings from AppPaymentGrant; it stays null until that reply arrives, so the
     * agreement click and ensurePay both check for null.
     */
    private GrantBean bean;
    /**
     * Starts as the folder path and is replaced by folder plus file name once the grant reply or a
     * download supplies a name.
     */
    private String insureFilePath = Util.getExternalStorageRoot() + "/理赔文件/";
    private String mPdfUrl = "http://203.0.113.16:1003/H5/20220307/意外健康险授权委托书模板.pdf";

    /**
     * Message 0 opens the PDF viewer on the current insureFilePath; it is only sent after the
     * tvAgree handler has checked that bean is non-null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent = new Intent();
                intent.setClass(PharmacyPayActivity.this, PDFViewDialogActivity.class);
                intent.putExtra("pdfPath", insureFilePath);
                intent.putExtra("title", bean.getName());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_order);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        qRCodeScanBean = (QRCodeScanBean) getIntent().getSerializableExtra("bean");
        QRCodeContext = qRCodeScanBean.getQRCodeContent();
        cbAgree = findViewById(R.id.cb_agree);
        tvAgree = findViewById(R.id.tv_agree);
        llAgreement = findViewById(R.id.ll_agreement);
        merchantName = findViewById(R.id.tv_MerchantName);
        shopName = findViewById(R.id.tv_ShopName);
        etPayAmount = findViewById(R.id.et_PayAmount);
        if (qRCodeScanBean == null) return;
        merchantName.setText(qRCodeScanBean.getMerchantName());
        shopName.setText(qRCodeScanBean.getShopName());
        QRCodeType = qRCodeScanBean.getQRCodeType();
        btnEnsurePay = findViewById(R.id.btn_ensure_pay);
        InputFilter[] filters = {new CashierInputFilter()};
        etPayAmount.setFilters(filters);
        // Image agreements are opened straight from their URL, while PDF agreements need a local
        // file first.
        tvAgree.setOnClickListener(v -> {
            if (bean == null) return;
            if (bean.isImage()) {
                Intent intent = new Intent();
                intent.setClass(PharmacyPayActivity.this, PDFViewDialogImageActivity.class);
                intent.putExtra("pdfPath", bean.getUrl());
                intent.putExtra("title", bean.getName());
                startActivity(intent);
                return;
            }
            // show the cached agreement if present, otherwise download it first
            if (new File(insureFilePath).length() > 0) {
                mHandler.sendEmptyMessage(0);
            } else {
                CustomProgressDialog.show(this, "请稍后...", false, null);
                // The download callback receives a File, which is copied under its own name into
                // the agreement folder before the viewer opens; if the copy fails, the partial
                // file is deleted and an error is shown, and a download error only closes the
                // progress dialog.
                app.download(bean.getUrl(), it -> {
                    CustomProgressDialog.dismissDialog();
                    insureFilePath =
                            Util.getExternalStorageRoot() + "/理赔文件/" + it.getName();
                    File file1 = new File(insureFilePath);

                    try {
                        FileUtils.copyFile(it, file1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file1.delete();
                        app.pop(this, "出错了");
                        return;
                    }
                    mHandler.sendEmptyMessage(0);
                }, s -> {
                    CustomProgressDialog.dismissDialog();
                });
            }

        });
        // Until this reply arrives, bean is null, so ensurePay skips the agreement check.
        getAppPaymentGrant();
    }

    /**
     * Posts InsuredID and parses the reply with Gson into a GrantBean. If no grant is needed it
     * hides the agreement row. Otherwise it points the cached path at the agreement's name,
     * presets the checkbox and sets the link text.
     */
    private void getAppPaymentGrant() {
        CustomProgressDialog.show(this, "请稍候...", false, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InsuredID", app.InsuredID);
        app.post("AppPaymentGrant", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                bean = new Gson().fromJson(json.toJSONString(), GrantBean.class);
                if (!bean.isShowGrant()) {
                    llAgreement.setVisibility(View.GONE);
                    return;
                }
                insureFilePath = Util.getExternalStorageRoot() + "/理赔文件/" + bean.getName();
                cbAgree.setChecked(bean.isChecked());
                tvAgree.setText(bean.nameImpl());
            }
        }, s -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, "出错了");
        });
    }

    /**
     * Rejects an empty amount or one that parses to zero; for example "0.00" becomes 0.0 and is
     * refused. When the agreement is shown, it must be ticked. For company ID 149, an amount of
     * 10000 or more opens the upload screen, whose completion comes back as HaikanSubmitOk; 12000
     * goes there, while 9999.99 goes straight to the balance check.
     */
    public void ensurePay(View view) {
        payAmount = etPayAmount.getText().toString();
        if (TextUtils.isEmpty(payAmount)) {
            app.pop(this, "请输入正确的金额");
        } else if (Double.valueOf(payAmount) == 0) {
            app.pop(this, "请输入正确的金额");
        } else {
            if (bean != null && bean.isShowGrant()) {
                if (!cbAgree.isChecked()) {
                    ToastTools.showShort(this, bean.unCheckedHint());
                    return;
                }
            }
            Double payValue = Double.parseDouble(payAmount);
            if (app.me.PCompanyID == 149) {
                if (payValue >= 10000) {
                    startActivity(new Intent(this, HaikanweishiInfoUploadActivity.class));
                } else {
                    judgeEdu();
                }
            } else {
                judgeEdu();
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadInfoOk(HaikanSubmitOk event) {
        CustomProgressDialog.show(this, "请稍候...", false, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AuthID", App.AuthID);
        jsonObject.put("Money", payAmount);
        app.post("ChinaDFBackMoney", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                judgeEdu();
            }
        }, s -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, "出错了");
        });
    }

    //calculate balance
    double payAmountValue;
    double balanceAmount;
    /**
     * Set by judgeEdu and read by startPay; true means the amount is larger than the balance.
     */
    boolean judgeResult = false;

    /**
     * Posts IDCardNo to QueryConsumerBalance and compares the amount with Balance from the first
     * Results entry. For example, amount 50 against balance 30 sets judgeResult to true, while an
     * amount equal to the balance passes.
     */
    private void judgeEdu() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("IDCardNo", app.IDCardNo);
        app.post("QueryConsumerBalance", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                JSONArray results1 = json.getJSONArray("Results");
                JSONObject o = results1.getJSONObject(0);
                // An empty or missing first entry ends the flow with no message and no payment.
                if (null == o || o.size() <= 0) {
                    return;
                }
                String Balance = o.getString("Balance");
                if (TextUtils.isEmpty(payAmount) || TextUtils.isEmpty(Balance))
                    return;
                payAmountValue = Double.valueOf(payAmount);
                balanceAmount = Double.valueOf(Balance);
                judgeResult = payAmountValue > balanceAmount;
                startPay();
            }
        }, s -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, s);
        });
    }

    /**
     * When AGREE_SIGNATYLE is 1, the password popup opens directly. Otherwise the signature pad
     * opens first, and onActivityResult resumes the payment when the pad returns result code 1000.
     */
    private void startPay() {
        if (judgeResult) {

            app.pop(this, R.string.BalanceNotEnough);

        } else {
            if(app.AGREE_SIGNATYLE == 1){
                paymentLogic();
            }else{
                Intent intent = new Intent(this, SignatyrePadActivity.class);
                intent.setFlags(SCAN_QR_FLAG);
                startActivityForResult(intent,PAY_REQUEST_CODE);
            }
        }
    }

    private void paymentLogic() {
        // Disabling the button blocks repeat payments; payRemindMessage and the network error
        // handlers enable it again.
        btnEnsurePay.setClickable(false);
        popEnterPassword = new PopEnterPassword(this, btnEnsurePay);
        popEnterPassword.showAtLocation((View) findViewById(R.id.btn_ensure_pay),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.setOnPayListener(new PopEnterPassword.OnPayListener() {
            @Override
            public void onPayListener(String password) {
                CustomProgressDialog.show(PharmacyPayActivity.this, "正在支付中，请稍后...", false, null);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                format = sdf.format(new Date(System.currentTimeMillis()));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("QRCodeContext", QRCodeContext);
                jsonObject.put("PayAmount", payAmount);
                jsonObject.put("PayTime", format);
                // The password is joined to the PayTime value with "|" and DES-encrypted with the
                // class key and IV before it is sent.
                String endPwd = password + "|" + format;
                try {
                    desPsw = EncryptUtils.encryptDES(endPwd, ENCRYPT_KEY, ENCRYPT_IV);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("PayPwd", desPsw);
                Log.e("====空", "app.EncIDCardNo:" + app.EncIDCardNo);
                // Without EncIDCardNo the payment is not sent. Confirming the dialog logs in again
                // to fetch it, and the user must then enter the password again, because this
                // attempt has already returned. Cancelling closes both dialogs.
                if (!JudgeNullUtil.iStr(app.EncIDCardNo)) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PharmacyPayActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(getResources().getString(R.string.dismiss_encIdCardNo));
                    sweetAlertDialog.setCancelText("取消");
                    sweetAlertDialog.setConfirmText("确定");
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelClickListener(dialog -> {
                        sweetAlertDialog.dismiss();
                        CustomProgressDialog.dismissDialog();
                    });
                    sweetAlertDialog.setConfirmClickListener(dialog -> {
                        try {
                            isEncIdCardNoEmpty();
                            sweetAlertDialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    });
                    sweetAlertDialog.show();
                    return;
                }
                jsonObject.put("EncIDCardNo", app.EncIDCardNo);
                jsonObject.put("QRCodeType", QRCodeType);

                app.post("HYTAPPPay", jsonObject, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();
                        JSONArray results = json.getJSONArray("Results");
                        String msg = json.getString("Message");
                        String code = json.getString("Code");
                        // With Code "0", PaymentStatus 1 means pending and starts polling, 2 means
                        // paid, and any other value shows the server message. A non-zero Code also
                        // shows the message.
                        if ("0".equals(code)) {
                            JSONObject jsonObject1 = results.getJSONObject(0);
                            Integer PaymentStatus = jsonObject1.getInteger("PaymentStatus");
                            orderNumber = jsonObject1.getString("OrderNumber");
                            if (1 == PaymentStatus) {
                                // Resetting the counter gives each new payment the full polling
                                // allowance.
                                flag = 0;
                                queryHYTOrder();
                            } else if (2 == PaymentStatus) {
                                app.pop(PharmacyPayActivity.this, msg);
                                toPayFinished();
                            } else {
                                payRemindMessage(msg);
                            }
                        } else {
                            payRemindMessage(msg);
                        }
                    }
                }, s -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(PharmacyPayActivity.this, s);
                    btnEnsurePay.setClickable(true);
                });

            }
        });
    }

    /**
     * Logs in again with the stored login name, password and fingerprint, and stores the returned
     * EncIDCardNo on app for the next attempt. On a request error it schedules itself again after
     * 1000 ms and keeps the task so it can be cancelled.
     */
    private void isEncIdCardNoEmpty() {
        String lastLoginName = app.getPreference("lastLoginName", "");
        String lastPassWord = app.getPreference("lastPassWord", "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("LoginName", lastLoginName);
        jsonObject.put("PassWord", lastPassWord);
        jsonObject.put("Fingerprint", app.getFingerPrint(lastLoginName, lastPassWord));
        app.post("Login", jsonObject, (App.CallbackJson) response -> {
            CustomProgressDialog.dismissDialog();
            message = response.getString("Message");
            code = response.getIntValue("Code");
            JSONArray results = response.getJSONArray("Results");
            if (null == results) {
                return;
            }
            JSONObject jsonObject1 = results.getJSONObject(0);
            if (null == jsonObject1) {
                return;
            }
            app.EncIDCardNo = jsonObject1.getString("EncIDCardNo");
        }, s -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, s);
            TaskGeneral = app.schedule(handler, () -> {
                isEncIdCardNoEmpty();
            }, 1000);
        });

    }


    /**
     * 支付成功，跳转到支付完成界面
     */
    private void toPayFinished() {
        // Writes the parsed amount into the scan bean so PayFinishedActivity receives it.
        // Finishing this activity keeps Back from returning to the filled-in form.
        Intent intent = new Intent(PharmacyPayActivity.this, PayFinishedActivity.class);
        Bundle bundle = new Bundle();
        qRCodeScanBean.setPayAmount(Double.valueOf(payAmount));
        bundle.putSerializable("bean", qRCodeScanBean);
        intent.putExtras(bundle);
        startActivity(intent);
        PharmacyPayActivity.this.finish();
    }

    /**
     * Handles status values the same way HYTAPPPay does. A pending reply raises flag and asks
     * again after two seconds until flag passes 2, so at most three query calls are made before
     * the timeout message.
     */
    private void queryHYTOrder() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OrderNumber", orderNumber);
        app.post("QueryHYTOrder", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                String code = json.getString("Code");
                JSONArray results = json.getJSONArray("Results");
                String msg = json.getString("Message");
                if ("0".equals(code)) {
                    JSONObject jsonObject1 = results.getJSONObject(0);
                    Integer PaymentStatus = jsonObject1.getInteger("PaymentStatus");
                    orderNumber = jsonObject1.getString("OrderNumber");
                    if (1 == PaymentStatus) {
                        flag++;
                        // Trace: the first pending reply sets flag to 1 and retries, the second
                        // sets it to 2 and retries, and the third sets it to 3 and shows the
                        // timeout.
                        if (flag <= 2) {
                            // the payment is still settling: ask again two seconds later
                            btnEnsurePay.postDelayed(() -> queryHYTOrder(), 2000);
                        } else {
                            app.pop(PharmacyPayActivity.this, R.string.pay_outtime_message);
                        }
                    } else if (2 == PaymentStatus) {
                        app.pop(PharmacyPayActivity.this, msg);
                        toPayFinished();
                    } else {
                        payRemindMessage(msg);
                    }
                } else {
                    payRemindMessage(msg);
                }

            }
        }, s -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, s);
            btnEnsurePay.setClickable(true);
        });
    }


    /**
     * Shows the server message and enables the pay button again so the user can retry.
     */
    private void payRemindMessage(String msg) {
        app.pop(PharmacyPayActivity.this, msg);
        btnEnsurePay.setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1000){
            paymentLogic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != TaskGeneral) {
            TaskGeneral.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (TaskGeneral != null) {
            TaskGeneral.cancel();
        }
    }
}
