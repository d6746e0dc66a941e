/*
 * Binds a member card to the current insured user. onCreate builds the card-type list before the
 * views so the spinner adapter has its single entry, and selecting that entry resizes the card
 * image to the screen width. lockd_ok validates the activation code and card number, posts
 * BandCard and reports the outcome through hintDialog, which closes the screen only on success.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;

public class AddCardActivity extends ICActivity {

    private ImageView iv_cardImg;
    private ArrayList<String> mCardType;
    private Spinner spin_cardname;
    private ArrayAdapter<String> adapter;
    private EditText activionCodeEdit, edt_cardId;
    /**
     * Set in initData from the application context, before initView or any click handler reads it.
     */
    private App app;
    private Button btnOk, lockd_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcard);
        // initData must run first because the adapter built in initView wraps mCardType.
        initData();
        initView();

    }

    private void initData() {

        app = (App) getApplicationContext();

        mCardType = new ArrayList<String>();

        mCardType.add("圣爱");
    }

    private void initView() {
        this.spin_cardname = (Spinner) this.findViewById(R.id.spin_cardname);
        this.iv_cardImg = (ImageView) this.findViewById(R.id.iv_cardImg);
        this.activionCodeEdit = (EditText) this.findViewById(R.id.activionCodeEdit);
        this.btnOk = (Button) this.findViewById(R.id.okBtn);
        this.edt_cardId = (EditText) this.findViewById(R.id.edt_cardId);
// 将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mCardType);
// 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// 将adapter添加到spinner中
        spin_cardname.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        spin_cardname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The height keeps the 856 by 240 ratio at the screen width. A 1080-pixel screen
                // gives 1080 / 856 * 240 ≈ 302.8, truncated to 302.
                if (position == 0) {
                    float width = getWindowManager().getDefaultDisplay().getWidth();
                    ViewGroup.LayoutParams params = iv_cardImg.getLayoutParams();
                    BitmapFactory.decodeResource(getResources(), R.mipmap.clubcard_shengai);
                    float bitmapWidth = 856.0f;
                    float bitmapHeight = 240.0f;
                    float tempwidth = width / bitmapWidth * bitmapHeight;
                    int height = (int) tempwidth;
                    params.height = height;
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void lockd_ok(View view) {


        // The card number is used untrimmed while the activation code is trimmed. The code is
        // checked first, so with both fields empty only the activation prompt appears.
        String cardNo = edt_cardId.getText().toString();
        String activationCode = this.activionCodeEdit.getText().toString().trim();
        if (activationCode.isEmpty()) {
            Toast.makeText(AddCardActivity.this, "请输入激活码", Toast.LENGTH_SHORT).show();
        } else if (!cardNo.isEmpty()) {
            // Disabled while the request runs; both callbacks re-enable it.
            btnOk.setEnabled(false);
            // Sets CompanyID on the shared user record to 1 before posting, whatever the outcome.
            app.me.CompanyID = 1;
            final JSONObject params = new JSONObject();
            params.put("MemberCardNo", cardNo);
            // UserId and InsuredID both carry app.InsuredID.
            params.put("UserId", app.InsuredID);
            params.put("InsuredID", app.InsuredID);
            params.put("UserName", app.me.RealName);
            params.put("RandomCode", activationCode);

            this.app.post("BandCard", params, (result) -> {
                this.btnOk.setEnabled(true);
                Log.e("sun","绑定会员卡数据"+result.toString());
                if (result == null) return;
                int code = result.getInteger("Code");
                // Only Code 0 shows a dialog; any other code just leaves the re-enabled button.
                if (code == 0) {
                    this.hintDialog("绑定成功", code);
                }
            }, new App.CallbackError() {
                @Override
                public void error(String msg) {
                    btnOk.setEnabled(true);
                    // Code 1 makes the dialog only dismiss, keeping the screen open for another
                    // attempt.
                    hintDialog(msg, 1);
                }
            });
        } else {
            hintDialog("卡号或公司名称不能为空", 1);
        }

    }

    /**
     * A code of 0 means success: confirming dismisses the dialog and finishes the activity. Any
     * other value only dismisses the dialog.
     */
    public void hintDialog(String info, int code) {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示");
        sd.setContentText(info);
        sd.setConfirmText("确定");
        sd.setCustomImage(R.mipmap.ic_launcher);

        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (code == 0) {
                    if (sd.isShowing())
                        sd.dismiss();
                    finish();

                } else {
                    if (sd.isShowing())
                        sd.dismiss();
                }
            }
        });
        sd.show();
    }

}
