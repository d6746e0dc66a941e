/*
 * Lets the user replace the bank and card number on the insured profile held in app.me, gated by a
 * security code requested from the server. initView attaches a spacing TextWatcher to the two
 * card-number fields and fills in current values through initData. It then wires three click
 * handlers: one opens a bank list, whose choice arrives as a BankModel over EventBus; one requests
 * a code and starts a 60-second countdown; one checks the typed code against the stored one before
 * posting UpdateInsuredInfo. Confirm refuses while yzCodeStr is null, so a code request must
 * succeed first; after a successful update the profile fields are set and the screen closes.
 */
package com.altetra.view.other_value;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.activity.bank.TaishanBankSelectActivity;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaishanUpdataBankInfoActivity extends ICActivityWithTitle {
    private EditText bankOpen;
    private EditText bankIdNumber;
    private TextView phoneNumber;
    private TextView getYzCodeBtn;
    private EditText yzCodeEdit;
    private EditText bankIdCodeAgainEdit;
    /**
     * Security code from the last successful SendSecurityCode reply; it stays null until then,
     * which is how confirm knows a code was requested.
     */
    private String yzCodeStr;
    private Button confirmBtn;
    private TextView bankCode;
    /**
     * Code of the bank chosen in the picker; it is sent as BankId only when the free-text bank
     * name field is empty.
     */
    private String bankId = "";
    /**
     * Bank name that is sent and saved: it starts as app.me.Bank and is replaced by a picker
     * choice or by a non-empty typed name.
     */
    private String bankStr = "";
    /**
     * Card number with spaces removed; it is re-read from the input on each button click and
     * copied to app.me.CardNo after a successful update.
     */
    private String bankNmuber = "";

    /**
     * Receives the picker's choice on the main thread, so the label can be set directly; it only
     * fires while registered, between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCallback(BankModel bankModel) {
        bankCode.setText(bankModel.getBankName());
        bankStr = bankModel.getBankName();
        bankId = bankModel.getBankCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taishan_updata_openbank_layout);
        // Registered here and unregistered in onDestroy, so bank choices reach this screen for its
        // whole lifetime, including while the picker covers it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        bankOpen = (EditText) findViewById(R.id.bankNameEdit);
        bankIdNumber = (EditText) findViewById(R.id.bankIdCodeEdit);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        getYzCodeBtn = (TextView) findViewById(R.id.getYzCodeBtn);
        yzCodeEdit = (EditText) findViewById(R.id.yzCode);
        bankIdCodeAgainEdit = (EditText) findViewById(R.id.bankIdCodeAgainEdit);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        bankCode = (TextView) findViewById(R.id.bankCode);
        bankIdNumber.addTextChangedListener(new TextWatcher() {
            private boolean isDelete = false;
            private int beforeCount = 0;
            private int afterCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("sun", "改变+beforeTextChanged" + "-" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("sun", "改变+onTextChanged" + "-" + count + "-" + before);
                // A drop in length marks a deletion, which afterTextChanged leaves unformatted;
                // otherwise backspacing the space in "1234 5" gives "12345", whose length of 5
                // would put the space straight back.
                if (before > count) {
                    isDelete = true;
                } else {
                    isDelete = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("sun", "改变+afterTextChanged" + "-" + s.length());
                if (!isDelete) {
                    // formatBankNumber inserts into s, which re-runs this watcher; the nested pass
                    // sees a length one higher, not a multiple of 5, so it stops after one insert.
                    formatBankNumber(s);
                }
            }
        });
        // The confirmation field uses the same watcher logic, so both entries show the same
        // grouping; the later comparisons strip the spaces anyway.
        bankIdCodeAgainEdit.addTextChangedListener(new TextWatcher() {
            private boolean isDelete = false;
            private int beforeCount = 0;
            private int afterCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("sun", "改变+beforeTextChanged" + "-" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("sun", "改变+onTextChanged" + "-" + count + "-" + before);
                if (before > count) {
                    isDelete = true;
                } else {
                    isDelete = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("sun", "改变+afterTextChanged" + "-" + s.length());
                if (!isDelete) {
                    formatBankNumber(s);
                }
            }
        });
        // Runs after both watchers are attached, so the prefilled card number passes through them;
        // initData explains why no extra space is added.
        initData();

        getYzCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed bank name takes precedence over the picker selection and overwrites
                // bankStr for the later submit.
                String bankStr1 = bankOpen.getText().toString().trim();

                if (bankStr1 != null && !"".equals(bankStr1)) {
                    bankStr = bankStr1;
                } else if (bankId == null) {
                    app.pop(TaishanUpdataBankInfoActivity.this, "请选择开户行！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Spaces from the display grouping are removed before checking and comparing, so
                // "1234 5678" and "12345678" count as the same number.
                bankNmuber = bankIdNumber.getText().toString().trim().replace(" ", "");
                if (bankNmuber == null || bankNmuber.length() <= 0) {
                    app.pop(TaishanUpdataBankInfoActivity.this, "请输入银行卡号！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String bankNmuberAgain = bankIdCodeAgainEdit.getText().toString().trim().replace(" ", "");
                // Both fields must hold the same digits; a mismatch stops here, before the timer
                // starts or any request is sent.
                if (bankNmuber == null || bankNmuber.length() <= 0 || !bankNmuber.equals(bankNmuberAgain)) {
                    app.pop(TaishanUpdataBankInfoActivity.this, "两次银行卡号不一致！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The countdown starts before the request goes out, so the button is disabled at
                // once and cannot send a second request while the first is pending.
                countDownTimer.start();
                JSONObject params8 = new JSONObject();
                // The request carries app.me.CodeTel and a fingerprint that app.getFingerPrint
                // derives from it.
                params8.put("Tel", app.me.CodeTel);
                params8.put("Fingerprint", app.getFingerPrint(app.me.CodeTel));
                app.post("SendSecurityCode", params8, (App.CallbackJson) json -> {
                    Log.e("sun", "收到的验证码" + json.getIntValue("Code"));
                    if (json.getIntValue("Code") == 0) {
                        // The code is kept on the device; confirm compares the user's entry
                        // against this value rather than asking the server.
                        yzCodeStr = json.getString("SecurityCode");
                        app.pop(TaishanUpdataBankInfoActivity.this, R.string.ActiveAccount_send_ok);
                    } else {
                        app.pop(TaishanUpdataBankInfoActivity.this, "出错了，稍后再试!");
                        // cancel() does not run onFinish, so it is called by hand to re-enable the
                        // button and restore its label after a failed request.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                }, error -> {
                    app.pop(TaishanUpdataBankInfoActivity.this, error);
                    countDownTimer.cancel();
                    countDownTimer.onFinish();

                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yzCodeStr_local = yzCodeEdit.getText().toString().trim();
                // No code has been received yet, either because none was requested or because
                // every request failed.
                if (yzCodeStr == null) {

                    Toast.makeText(TaishanUpdataBankInfoActivity.this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The number is re-read because the fields may have changed since the code was
                // requested.
                bankNmuber = bankIdNumber.getText().toString().trim().replace(" ", "");
                if (bankNmuber == null || bankNmuber.length() <= 0) {
                    app.pop(TaishanUpdataBankInfoActivity.this, "请输入银行卡号！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String bankNmuberAgain = bankIdCodeAgainEdit.getText().toString().trim().replace(" ", "");
                if (bankNmuber == null || bankNmuber.length() <= 0 || !bankNmuber.equals(bankNmuberAgain)) {
                    app.pop(TaishanUpdataBankInfoActivity.this, "两次银行卡号不一致！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Exact, case-sensitive match against the code from the server; only then is the
                // progress dialog shown and the update sent.
                if (yzCodeStr_local.equals(yzCodeStr)) {
                    // The progress dialog is dismissed in both the success and the error callback
                    // below.
                    CustomProgressDialog.show(TaishanUpdataBankInfoActivity.this, getResources().getString(R.string.common_commit_msg), false, null);
                    JSONObject params8 = new JSONObject();
                    String bankStr1 = bankOpen.getText().toString().trim();

                    // A typed bank name wins; otherwise the bank picked from the list is sent by id
                    if (bankStr1 != null && !"".equals(bankStr1.trim())) {
                        bankStr = bankStr1;
                    } else {
                        params8.put("BankId", bankId);
                    }
                    // Bank is always sent: the typed name, the picked name, or the profile's
                    // existing bank if neither changed.
                    params8.put("Bank", bankStr);
                    params8.put("Code", yzCodeStr);
                    params8.put("Account", bankNmuber.replace(" ", ""));

                    app.post("UpdateInsuredInfo", params8, (App.CallbackJson) json -> {
                        Log.e("sun", "提交信息返回" + json.toString());

                        CustomProgressDialog.dismissDialog();
                        // Only Code 0 counts as success, and app.me is updated only here, so a
                        // failed save leaves the local profile unchanged.
                        if (json.getIntValue("Code") == 0) {

                            app.pop(TaishanUpdataBankInfoActivity.this, R.string.UpdateInsuredInfo_ok);

                            app.me.Bank = bankStr;
                            app.me.CardNo = bankNmuber;
                            finish();
                        } else {
                            app.pop(TaishanUpdataBankInfoActivity.this, "出错了，稍后再试");
                        }
                    }, error -> {
                        app.pop(TaishanUpdataBankInfoActivity.this, error);
                        CustomProgressDialog.dismissDialog();
                    });
                } else {
                    Toast.makeText(TaishanUpdataBankInfoActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bankCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen reads no activity result from the list; bank choices reach it only
                // through onBankCallback.
                app.coverBy(TaishanUpdataBankInfoActivity.this, TaishanBankSelectActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // Inserts a space in front of every fifth typed character, giving groups of four digits
    private void formatBankNumber(Editable s) {
        // Example: typing a fifth digit makes "12345" with length 5, so a space goes in at index
        // 4, giving "1234 5"; the next insert comes at length 10, when "1234 56789" becomes "1234
        // 5678 9".
        int count = s.length();
        if (count > 4) {
            if (count % 5 == 0) {
                s.insert(count - 1, " ");
            }

        }
    }

    /**
     * Strips any existing spaces, then puts a space before every fourth digit, so "1234567890"
     * becomes "1234 5678 90".
     */
    private String formatBankNumber(String str) {
        StringBuilder sb = new StringBuilder();
        String source = str.replace(" ", "");

        for (int i = 0; i < source.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(source.charAt(i));

        }
        return new String(sb);
    }

    private void initData() {
        Log.e("sun", "公司 id " + app.me.PCompanyID);
        // Shows app.me.Tel, while the code request itself is sent with app.me.CodeTel.
        phoneNumber.setText(app.me.Tel);
        bankStr = app.me.Bank;
        bankCode.setText(app.me.Bank);
        if (app.me.CardNo != null) {
            // For n digits the formatted text has a length of 5k+1 to 5k+4, never a multiple of 5,
            // so the watcher run by setText adds no further space.
            bankIdNumber.setText(formatBankNumber(app.me.CardNo));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so it
     * needs no call permission.
     */
    private void callPhone(String numberStr) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + numberStr));
        startActivity(intent);

    }

    /**
     * A 60-second countdown with one-second ticks keeps the code button disabled; integer division
     * shows whole seconds, so 59800 ms left displays as 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getYzCodeBtn.setEnabled(false);
            getYzCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button when the time runs out; the code request also calls it
            // directly after a failure.
            getYzCodeBtn.setEnabled(true);
            getYzCodeBtn.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to this screen's views after it is
        // destroyed.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
