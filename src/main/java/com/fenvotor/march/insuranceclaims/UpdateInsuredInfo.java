/*
 * Lets the insured person change one detail after confirming with an SMS code: the detail is
 * chosen by app.me.currentUpdate as "Tel" (phone number), "Bank" (issuing bank) or "Account" (card
 * number). onCreate binds views in initViewID and fills labels and bank lists in initData. In Bank
 * mode it also merges a per-company asset bank list through getData, binds the spinner and records
 * the chosen code and name. onSendCode checks the input for the current mode and posts
 * SendSecurityCode. onConfirm checks again, builds a request keyed by the mode name plus
 * EncIDCardNo, BankId and Code, posts UpdateInsuredInfo and goes back on success.
 */
package com.fenvotor.march.insuranceclaims;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.bean.resBean.BankData;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.PhoneRegexUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 修改投保人信息界面,包括修改手机号码,银行账号
 */
public class UpdateInsuredInfo extends ICActivityWithTitle {

    private static final String TAG = "UpdateInsuredInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_insured_info);
        initViewID();
        initData();
        // currentUpdate must be non-null because equals is called on it; any value other than the
        // three modes leaves the title as laid out and skips the bank setup.
        if (app.me.currentUpdate.equals("Tel")) {
            tv_title.setText("修改手机号码");
        } else if (app.me.currentUpdate.equals("Bank")) {
            tv_title.setText("修改开户银行");
            // Companies 1 and 2 already got a placeholder and resource-array banks in initData.
            // getData adds the asset entries not listed yet.
            if (app.InsuranceCompanyId == 1) {
                getData("BankCodeFor1.json");
            } else if(app.InsuranceCompanyId==2){
                getData("BankCodeFor2.json");
            } else if(app.InsuranceCompanyId==18){
                getData("BankCodeFor18.json");
            } else if(app.InsuranceCompanyId==17){
                getData("BankCodeFor17.json");
            } else if(app.InsuranceCompanyId==14){
                getData("BankCodeFor14.json");
            } else if(app.InsuranceCompanyId==13){
                getData("BankCodeFor13.json");
            }
            // The adapter wraps bankData itself, so its rows line up with bankId by index.
            adapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,bankData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_bank.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The list is empty for companies with neither resource arrays nor an asset file; the
            // spinner is then hidden and the free-text field is used instead, which onSendCode and
            // onConfirm read for those companies.
            if(bankData.size()>0) {
                ll_spin.setVisibility(View.VISIBLE);
                text_new.setVisibility(View.GONE);
            }else {
                ll_spin.setVisibility(View.GONE);
                text_new.setVisibility(View.VISIBLE);
            }
            // Selects the row whose name equals the stored value; with several matches the last
            // one wins, and with none the spinner stays on row 0, which is the placeholder
            // whenever the list is non-empty.
            for (int i=0;i<bankData.size();i++){
                if(bankData.get(i).equals(app.me.currentValue)) {
                    spin_bank.setSelection(i);
                }
            }
            spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes both parallel lists; picking the placeholder sets bankID to
                    // "0", which both onSendCode and onConfirm reject as no bank chosen.
                    bankID = bankId.get(position);
                    bankName = bankData.get(position);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else if (app.me.currentUpdate.equals("Account")) {
            tv_title.setText("修改银行卡号");
        }
    }

    /**
     * bankId and bankData are parallel: every add, in initBankIndex0, initData and getData,
     * appends to both, so index i holds the code and the name of one bank.
     */
    private List<String> bankId;
    private List<String> bankData;
    /**
     * Stays null until the spinner reports a selection, and is sent as BankId in every mode, not
     * only Bank.
     */
    private String bankID;
    private String bankName;
    private List<BankData> bankDatas;
    private List<BankModel> bankModels;
    private ArrayAdapter<String> adapter;  //数据适配器

    private void initData() {
        if (app.me.currentUpdate.equals("Tel")) {
            tv_curt.setText("原号码");
            text_origin_tel.setText(app.me.CodeTel);
            text_new.setHint("请输入新的手机号码");
        } else if (app.me.currentUpdate.equals("Account")) {
            // Masks all but the first four and last four characters: "1234567890123456" shows as
            // "1234********3456", and values of eight characters or fewer show in full.
            StringBuffer sb = new StringBuffer(app.me.currentValue);
            for (int i = 0; i < sb.length(); i++) {
                if (i > 3 && i < sb.length() - 4) {
                    sb.setCharAt(i, '*');
                }
            }
            tv_curt.setText("原银行卡号：");
            text_origin_tel.setText(sb);
            text_new.setHint("请输入新的银行卡号");
        } else if (app.me.currentUpdate.equals("Bank")) {
            tv_curt.setText("原开户银行：");
            text_origin_tel.setText(app.me.currentValue);
            text_new.setHint("请输入新的开户银行");
        }
        // Created here, so getData must run after initData, as onCreate orders it, or it would
        // find these lists null.
        bankData = new ArrayList<>();
        bankId = new ArrayList<>();
        bankDatas = new ArrayList<>();
        // 为spiner 设置银行信息
        if (app.InsuranceCompanyId == 2) {
            String[] BankName = getResources().getStringArray(R.array.TaiBao_BankName);
            String[] BankCode = getResources().getStringArray(R.array.TaiBao_BankCode);
            initBankIndex0();
            // Loop counts are fixed at 15 and 17, so the resource arrays need at least that many
            // entries and any further ones are ignored; with the placeholder the lists hold 16 or
            // 18 rows before getData adds more.
            for (int i = 0; i < 15; i++) {
                bankData.add(BankName[i]);
                bankId.add(BankCode[i]);
            }
        } else if (app.InsuranceCompanyId == 1) {
            String[] BankName = getResources().getStringArray(R.array.RenBao_BankName);
            String[] BankCode = getResources().getStringArray(R.array.RenBao_BankCode);
            initBankIndex0();
            for (int i = 0; i < 17; i++) {
                bankData.add(BankName[i]);
                bankId.add(BankCode[i]);
            }
        }
    }

    /**
     * Row 0 is the choose-a-bank prompt with code "0".
     */
    private void initBankIndex0() {
        bankData.add(getResources().getString(R.string.please_choice_bank));
        bankId.add("0");
    }

    private  TextView text_origin_tel;
    Button btn_ok;
    Button btn_code;
    EditText text_new;
    EditText text_code;
    private TextView tv_title;
    private TextView tv_curt;
    private Spinner spin_bank;
    @SuppressLint("InputType")
    private void initViewID(){
        layout_origin_tel=(LinearLayout)findViewById(R.id.layout_origin_tel);
        tv_curt = (TextView)findViewById(R.id.tv_curt);
        text_origin_tel =(TextView)findViewById(R.id.text_origin_tel);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_code = (Button)findViewById(R.id.btn_code);
        text_new =(EditText)findViewById(R.id.text_new);
        text_code = (EditText)findViewById(R.id.text_code);
        spin_bank = (Spinner)findViewById(R.id.spin_bank);
        ll_spin = (LinearLayout)findViewById(R.id.ll_spin);
        tv_title = (TextView)findViewById(R.id.tv_title);
        // Tel and Account get a numeric keyboard; Bank keeps the layout's input type for typed
        // bank names.
        if(app.me.currentUpdate.equals("Tel") || app.me.currentUpdate.equals("Account")) {
            text_new.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void onSendCode(View view) {
        if (app.me.currentUpdate.equals("Tel")) {
            if (text_new.getText().toString().trim().isEmpty()) {
                app.pop(this, "请输入新的手机号码");
                return;
            }
        } else if (app.me.currentUpdate.equals("Bank")) {
            // Same company set as the asset files loaded in onCreate and the check in onConfirm;
            // these companies pick from the spinner, all others type the bank name.
            if (app.InsuranceCompanyId==1 || app.InsuranceCompanyId==2 || app.InsuranceCompanyId==13 ||
                    app.InsuranceCompanyId==14 || app.InsuranceCompanyId==17 || app.InsuranceCompanyId==18) {
                if (TextUtils.isEmpty(bankID) || "0".equals(bankID)) {
                    app.pop(this, R.string.please_choice_bank);
                    return;
                }
            } else {
                bankName = text_new.getText().toString().trim();
                if (text_new.getText().toString().trim().isEmpty()) {
                    app.pop(this, "请输入新的银行卡号");
                    return;
                }
            }
        } else if (app.me.currentUpdate.equals("Account")) {
            if (text_new.getText().toString().trim().isEmpty()) {
                app.pop(this, "请输入新的银行卡号");
                return;
            }
        }

        // Disabled before posting so the code is not requested twice; the failure callback turns
        // it back on and success hands it to Util.enable_btn.
        btn_code.setEnabled(false);
        JSONObject jo=new JSONObject();
        // The code goes to app.me.CodeTel, the number on file, not to the number typed in Tel
        // mode, and the fingerprint is computed by app.getFingerPrint from that same number.
        jo.put("Tel", app.me.CodeTel);
        jo.put("Fingerprint", app.getFingerPrint(app.me.CodeTel));

        app.post("SendSecurityCode", jo, (App.CallbackJson) response -> {
            Util.enable_btn(btn_code);
            app.pop(this, R.string.ActiveAccount_send_ok);
        }, message -> {
            app.pop(this, message);
            btn_code.setEnabled(true);
        });
    }

    public void onConfirm(View view) {
        // Read untrimmed; only emptiness is checked below.
        String smsCode = text_code.getText().toString();
        JSONObject jo = new JSONObject();

        if (app.me.currentUpdate.equals("Bank")) {
            if (app.InsuranceCompanyId == 1|| app.InsuranceCompanyId == 2|| app.InsuranceCompanyId == 13||
                    app.InsuranceCompanyId == 14|| app.InsuranceCompanyId == 17|| app.InsuranceCompanyId == 18) {
                if(TextUtils.isEmpty(bankID) || "0".equals(bankID)) {
                    app.pop(this, R.string.please_choice_bank);
                    return;
                }else {
                    if (TextUtils.isEmpty(smsCode)) {
                        app.pop(this, R.string.update_insure_code);
                        return;
                    }
                }
            } else {
                bankName = text_new.getText().toString().trim();
                if (text_new.getText().toString().trim().isEmpty()) {
                    app.pop(this, "请输入新的银行卡号");
                    return;
                } else if (TextUtils.isEmpty(smsCode)) {
                    app.pop(this, R.string.update_insure_code);
                    return;
                }
            }

                // The key is the mode name, so the body carries "Bank" with spaces stripped; for
                // spinner companies bankName is the selected row's name, otherwise the typed text.
                jo.put(app.me.currentUpdate, bankName.replace(" ", ""));
        }else if (app.me.currentUpdate.equals("Tel")) {//修改手机号码
            if (text_new.getText().toString().trim().isEmpty()) {
                app.pop(this, "请输入新的手机号码");
                return;
            } else if(!PhoneRegexUtils.isRightPhone(text_new.getText().toString().trim()) || text_new.getText().toString().trim().length() < 11){
                app.pop(this, "请输入正确的手机号码");
                return;
            }else if (TextUtils.isEmpty(smsCode)) {
                app.pop(this, R.string.update_insure_code);
                return;
            }
            jo.put(app.me.currentUpdate, text_new.getText().toString().trim());
        }else if (app.me.currentUpdate.equals("Account")) {//修改银行卡号
            if (text_new.getText().toString().trim().isEmpty()) {
                app.pop(this, "请输入新的银行卡号");
                return;
            } else if (TextUtils.isEmpty(smsCode)) {
                app.pop(this, R.string.update_insure_code);
                return;
            }
            jo.put(app.me.currentUpdate, text_new.getText().toString().trim());
        }

        // Reached only after validation, so every early return above leaves the button usable and
        // shows no dialog.
        btn_ok.setEnabled(false);
        CustomProgressDialog.show(this, getResources().getString(R.string.common_commit_msg), false, null);

        jo.put("EncIDCardNo", app.EncIDCardNo);
        // Sent in every mode, not only Bank.
        jo.put("BankId", bankID);//银行Code
        jo.put("Code", smsCode);//验证码

        // Success dismisses the dialog, confirms and goes back via app.back; failure shows the
        // message, dismisses the dialog and re-enables the button so the user can retry.
        app.post("UpdateInsuredInfo", jo, (App.CallbackJson) response -> {
            Log.e("dev","提交信息返回"+response.toString());
            CustomProgressDialog.dismissDialog();
            app.pop(this, R.string.UpdateInsuredInfo_ok);
            app.back(this);
        }, message -> {
            app.pop(this, message);
            CustomProgressDialog.dismissDialog();
            btn_ok.setEnabled(true);
        });
    }

    @Override
    public void iv_click(View view) {
        // The title bar's icon closes the screen without sending anything.
        finish();
    }

    private LinearLayout ll_spin;
    private LinearLayout layout_origin_tel;

    /**
     * Reads an asset JSON object whose "Results" array holds objects with "BankCode" and
     * "BankName". The placeholder goes in first unless the list is already filled, and names
     * already listed are skipped. On an IO or JSON error, entries added before the
     * failure remain.
     */
    private void getData(String str) {//获取json中银行code和银行名字
        InputStream is = null;
        try {
            // Adds the placeholder only when initData has not already added one, so row 0 is
            // always the placeholder.
            if (bankData.isEmpty()) initBankIndex0();
            is = getResources().getAssets().open(str);
            // Lines are joined without separators, which leaves valid JSON valid since line breaks
            // there are only whitespace.
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            org.json.JSONObject JO = new org.json.JSONObject(sb.toString());
            JSONArray jsonArray = JO.getJSONArray("Results");
            if(jsonArray.length()!=-1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    org.json.JSONObject jo = jsonArray.getJSONObject(i);
                    BankModel bankModel = new BankModel();
                    // Names already present, from the resource arrays or earlier in this file, are
                    // skipped along with their codes, so the first code seen for a name is kept;
                    // for companies 1 and 2 a name in both sources keeps its resource-array code.
                    if (bankData.contains(jo.getString("BankName"))) continue;
                    bankId.add(jo.getString("BankCode"));//银行code
                    bankData.add(jo.getString("BankName"));//银行名字
                }

            }
        } catch (IOException e) {
                e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void inputInfo(View view) {
        // Attaches a watcher that limits the field to 11 characters in Tel mode; other modes are
        // not limited.
        text_new.addTextChangedListener(new TextWatcher(){
            CharSequence temp;
            int editStart ;
            int editEnd ;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the full text after the edit, read by afterTextChanged for the length
                // test.
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = text_new.getSelectionStart();
                editEnd = text_new.getSelectionEnd();

                if (app.me.currentUpdate.equals("Tel")){
                    // On a 12th character the one just before the cursor is removed: typing at the
                    // end of an 11-digit number deletes positions 11 to 12, leaving 11; setText
                    // then fires the watcher again, but the length test stops it there.
                    if (temp.length() > 11) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        text_new.setText(s);
                        text_new.setSelection(tempSelection);
                    }
                }
            }
        });
    }
}
