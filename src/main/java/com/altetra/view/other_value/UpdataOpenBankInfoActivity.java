/*
 * Lets the user change the bank name and card number stored on their profile, guarded by an SMS
 * code. initView binds the views and decides whether the bank is picked from a list or typed. It
 * then attaches grouping watchers to the two card fields, fills them through initData and wires
 * the two buttons. The code button validates the input, starts a 60-second countdown and requests
 * a code, whose value the server returns into yzCodeStr. The confirm button compares the typed
 * code with that value before posting the update, using bankId, bankStr and bankNmuber as set by
 * the spinner and the code step.
 */
package com.altetra.view.other_value;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.altetra.isme.entity.OpenBankEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class UpdataOpenBankInfoActivity extends ICActivityWithTitle {

    private Spinner spinner;
    private EditText bankOpen;//开户行
    private EditText bankIdNumber;//银行卡号
    private TextView phoneNumber;//手机号
    private TextView getYzCodeBtn;//获取验证码
    private EditText yzCodeEdit;//输入的验证码
    private Button confirmBtn; //提交修改
    private ArrayAdapter<String> bankAdapter;
    private EditText bankIdCodeAgainEdit;

    /**
     * Parallel lists: index i in bankIdList holds the code of the bank named at index i in
     * bankIdNameList, except that initData may append one extra name that has no matching code.
     */
    private List<String> bankIdList = new ArrayList<>();
    private List<String> bankIdNameList = new ArrayList<>();
    /**
     * Set in initView for a fixed set of company ids; when true, a spinner of known banks replaces
     * the free-text bank field.
     */
    private boolean isShowSpinner = false;
    /**
     * Filled only from the spinner; while empty, the update request carries no BankId.
     */
    private String bankId = "";
    private String bankStr = "";
    /**
     * The card number as typed, still containing the grouping spaces; the spaces are removed only
     * when the number is sent and stored.
     */
    private String bankNmuber = "";
    /**
     * The code returned by the server; it stays null until a send succeeds, and while it is null
     * the confirm button refuses to submit.
     */
    private String yzCodeStr;

    /**
     * Runs for 60 seconds and ticks once per second, keeping the code button disabled and showing
     * the whole seconds left; onFinish enables the button again and restores its label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            getYzCodeBtn.setEnabled(false);
            getYzCodeBtn.setText((l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            getYzCodeBtn.setEnabled(true);
            getYzCodeBtn.setText("获取验证码");

        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.updata_openbank_layout);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        spinner = (Spinner) findViewById(R.id.bankSpinner);
        bankOpen = (EditText) findViewById(R.id.bankNameEdit);
        bankIdNumber = (EditText) findViewById(R.id.bankIdCodeEdit);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        getYzCodeBtn = (TextView) findViewById(R.id.getYzCodeBtn);
        yzCodeEdit = (EditText) findViewById(R.id.yzCode);
        bankIdCodeAgainEdit = (EditText) findViewById(R.id.bankIdCodeAgainEdit);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);

        if (app.InsuranceCompanyId == 1 || app.InsuranceCompanyId == 2 || app.InsuranceCompanyId == 13 || app.InsuranceCompanyId == 14 || app.InsuranceCompanyId == 17 || app.InsuranceCompanyId == 18 || app.InsuranceCompanyId == 21 || app.InsuranceCompanyId == 22) {
            isShowSpinner = true;
        }
        bankIdNumber.addTextChangedListener(new TextWatcher() {
            private boolean isDelete = false;
            private int beforeCount = 0;
            private int afterCount = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("sun", "改变+beforeTextChanged" + "-" + i1);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("sun", "改变+onTextChanged" + "-" + i2 + "-" + i1);
                // i1 is the number of characters replaced and i2 the number inserted, so more
                // removed than added marks a deletion; a single backspace, for example, gives i1=1
                // and i2=0.
                if (i1 > i2) {
                    isDelete = true;
                } else {
                    isDelete = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("sun", "改变+afterTextChanged" + "-" + editable.length());
                // Deletions skip formatting, so removing characters never inserts a space.
                if (isDelete) {
                } else {
                    formatBankNumber(editable);
                }


            }
        });

        // Same logic as the first card field, so both fields group digits the same way and their
        // trimmed text can be compared directly.
        bankIdCodeAgainEdit.addTextChangedListener(new TextWatcher() {
            private boolean isDelete = false;
            private int beforeCount = 0;
            private int afterCount = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("sun", "改变+beforeTextChanged" + "-" + i1);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("sun", "改变+onTextChanged" + "-" + i2 + "-" + i1);
                if (i1 > i2) {
                    isDelete = true;
                } else {
                    isDelete = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("sun", "改变+afterTextChanged" + "-" + editable.length());
                if (isDelete) {
                } else {
                    formatBankNumber(editable);
                }


            }
        });

        initData();

        getYzCodeBtn.setOnClickListener(view -> {
            // In free-text mode the typed bank name is required and is kept in bankStr. In list
            // mode, either a spinner choice or a stored profile bank of at least two characters is
            // enough.
            if (!isShowSpinner) {
                String open = bankOpen.getText().toString().trim();
                if (open != null && open.length() > 0) {
                    bankStr = open;
                } else {
                    app.pop(UpdataOpenBankInfoActivity.this, "请输入开户行！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            } else {
                if ((bankId == null || "".equals(bankId)) && (app.me.Bank == null || app.me.Bank.length()<2)) {
                    app.pop(UpdataOpenBankInfoActivity.this, "请选择开户行！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

            }
            bankNmuber = bankIdNumber.getText().toString().trim();
            if (bankNmuber != null && bankNmuber.length() > 0) {
                String bankNmb = bankIdCodeAgainEdit.getText().toString().trim();
                // Both card fields must match exactly, spaces included, before a code is
                // requested.
                if (bankNmuber != null && bankNmuber.length() > 0 && bankNmuber.equals(bankNmb)) {

                    // The countdown starts before the request returns, which disables the button
                    // at once and blocks repeated sends while waiting.
                    countDownTimer.start();
                    JSONObject json = new JSONObject();
                    json.put("Tel", app.me.CodeTel);
                    json.put("Fingerprint", app.getFingerPrint(app.me.CodeTel));


                    app.post("SendSecurityCode", json, (App.CallbackJson) object -> {
                        Log.e("sun", "收到的验证码");
                        // Code 0 in the response means success. Any other value, or the error
                        // callback, cancels the countdown and calls onFinish directly so the
                        // button can be used again immediately.
                        if (object.getIntValue("Code") == 0) {
                            yzCodeStr = object.getString("SecurityCode");
                            app.pop(UpdataOpenBankInfoActivity.this, R.string.ActiveAccount_send_ok);
                        } else {
                            app.pop(UpdataOpenBankInfoActivity.this, "出错了，稍后再试!");
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    }, s -> {
                        app.pop(UpdataOpenBankInfoActivity.this, s);
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    app.pop(UpdataOpenBankInfoActivity.this, "两次银行卡号不一致！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            } else {
                app.pop(UpdataOpenBankInfoActivity.this, "请输入银行卡号！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strYz = yzCodeEdit.getText().toString().trim();
                // Without a code from a successful send, there is nothing to compare the input
                // against.
                if (yzCodeStr == null) {
                    Toast.makeText(UpdataOpenBankInfoActivity.this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The code is checked on the device against the value the server returned, and
                // that same value is then sent back as Code.
                if (strYz.equals(yzCodeStr)) {
                    CustomProgressDialog.show(UpdataOpenBankInfoActivity.this, getResources().getString(R.string.common_commit_msg), false, null);

                    JSONObject json = new JSONObject();
                    // BankId and Bank are sent only when set. In free-text mode only Bank is sent;
                    // in list mode with no spinner choice, neither is sent.
                    if (bankId != null && !"".equals(bankId)) {
                        json.put("BankId", bankId);
                    }
                    if (bankStr != null && !"".equals(bankStr)) {
                        json.put("Bank", bankStr);
                    }
                    json.put("Code", yzCodeStr);
                    // Account is the card number with the grouping spaces stripped, so 1234 5678
                    // 9012 is sent as 123456789012.
                    json.put("Account", bankNmuber.replace(" ", ""));

                    app.post("UpdateInsuredInfo", json, (App.CallbackJson) object -> {
                        Log.e("sun", "提交信息返回" + object.toString());
                        CustomProgressDialog.dismissDialog();
                        if (object.getIntValue("Code") == 0) {
                            app.pop(UpdataOpenBankInfoActivity.this, R.string.UpdateInsuredInfo_ok);
                            // The cached profile changes only after the server reports success,
                            // and the bank name only if one was chosen.
                            if (bankStr != null && !"".equals(bankStr)) {
                                app.me.Bank = bankStr;
                            }
                            app.me.CardNo = bankNmuber.replace(" ", "");
                            finish();
                        } else {
                            app.pop(UpdataOpenBankInfoActivity.this, "出错了，稍后再试");
                        }

                    }, s -> {
                        app.pop(UpdataOpenBankInfoActivity.this, s);
                        CustomProgressDialog.dismissDialog();
                    });
                } else {
                    Toast.makeText(UpdataOpenBankInfoActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

    }


    /**
     * Called after each edit that adds characters. Whenever the length reaches a multiple of five
     * above four, a space is inserted before the last character: typing 12345 gives 1234 5, and
     * typing on to ten characters gives 1234 5678 9. The insert fires the watcher again, but the
     * new length is one past a multiple of five, so no second space is added.
     */
    private void formatBankNumber(Editable charSequence) {
        int length = charSequence.length();
        if (length > 4 ) {
            if (length % 5 == 0) {
                charSequence.insert(length - 1, " ");
            }
        }

    }

    /**
     * Puts a space before every fourth character and trims the leading one, so 12345678 becomes
     * 1234 5678. For n digits the result never has a length that is a multiple of five, so setting
     * it in a card field adds no extra space through the watcher.
     */
    private String formatBankNumber(String bankNmb) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bankNmb.length(); i++) {
            if (i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(bankNmb.charAt(i));
        }

        return new String(builder).trim();
    }


    private void initData() {


        Log.e("sun", "公司 id " + app.me.PCompanyID);
        phoneNumber.setText(app.me.Tel);//手机号
        bankOpen.setText(app.me.Bank);//开户行

        // setText runs the card field's watcher, which leaves text already grouped by the string
        // version of formatBankNumber unchanged.
        bankIdNumber.setText(formatBankNumber(app.me.CardNo));
        if (isShowSpinner) {
            int selectionId = 0;
            // The selection stays at the first entry when the stored bank matches no listed name.
            if (app.openBankEntities != null && app.openBankEntities.size() > 0) {
                for (int i = 0; i < app.openBankEntities.size(); i++) {
                    OpenBankEntity openBankEntity = app.openBankEntities.get(i);
                    String bankIdName = openBankEntity.getBankName();

                    bankIdNameList.add(bankIdName);
                    bankIdList.add(openBankEntity.getBankCode());
                    if (app.me.Bank != null && app.me.Bank.equals(bankIdName)) {
                        selectionId = i;
                    }
                }
            } else {
                // With no bank list, the spinner can hold at most the stored bank, and a hotline
                // dialog is shown instead.
                onTel();
            }

            spinner.setVisibility(View.VISIBLE);
            bankOpen.setVisibility(View.GONE);

            // The stored bank is appended as an extra name with no matching code and is selected,
            // replacing any match found above. Its position lies past the end of bankIdList, so
            // onItemSelected leaves bankId and bankStr empty until a listed bank is picked. For
            // example, with three banks loaded the stored name sits at index 3 while bankIdList
            // has size 3.
            if (app.me.Bank != null && app.me.Bank.length() > 2) {
                bankIdNameList.add(app.me.Bank);
                selectionId = bankIdNameList.size() - 1;
            }


            bankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankIdNameList);
            // 设置下拉列表的风格
            bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // 将adapter 添加到spinner中
            spinner.setAdapter(bankAdapter);
            Log.e("sun", "默认选项" + selectionId);
            spinner.setSelection(selectionId);//默认选中
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The size check stops the appended stored bank from indexing past the end of
                    // bankIdList.
                    if (bankIdList != null && bankIdList.size() > 0 && (position < bankIdList.size())) {

                        Log.e("sun", "选择的银行id 是" + bankIdList.get(position));
                        bankId = bankIdList.get(position);
                        bankStr = bankIdNameList.get(position);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent,view,position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        }
    }

    /**
     * Chooses a hotline by InsuranceCompanyId, falling back to a default number for unlisted ids.
     * It then shows the number in a dialog whose button opens the dialer with it.
     */
    public void onTel() {
        String str;
        // 按保险公司选择客服热线
        if (app.InsuranceCompanyId == 1 || app.InsuranceCompanyId == 9 || app.InsuranceCompanyId == 10 || app.InsuranceCompanyId == 15 || app.InsuranceCompanyId == 16 || app.InsuranceCompanyId == 22) {
            str = "4000000002";
        } else if (app.InsuranceCompanyId == 2 || app.InsuranceCompanyId == 12 || app.InsuranceCompanyId == 13 || app.InsuranceCompanyId == 14 || app.InsuranceCompanyId == 17 || app.InsuranceCompanyId == 21) {
            str = "4000000003";
        } else if (app.InsuranceCompanyId == 4) {
            str = "4000000004";
        } else if (app.InsuranceCompanyId == 3) {
            str = "4000000005";
        } else {
            str = "4000000006";
        }

        final String finalMessage = str;
        app.showDialog(UpdataOpenBankInfoActivity.this, "获取银行异常，请联系客户，服务热线: " + str, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 点击后跳转拨号界面
                callPhone(finalMessage);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        });
    }

    private void callPhone(String platPhone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the number in the dialer; the user still has to place the call.
        intent.setData(Uri.parse("tel:" + platPhone));
        startActivity(intent);

    }


}
