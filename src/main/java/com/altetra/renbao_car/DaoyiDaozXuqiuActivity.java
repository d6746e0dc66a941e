/*
 * Guided-medical-consultation request form. The user types a name, ID card number, phone and a
 * free-text need, and picks a sex from a two-item wheel picker. Confirm reads every field and
 * stops at the first one that fails TextTools.isEntity. Otherwise it posts a JSON body with the
 * stored app.InsuredID to Member/SubmitDemand. A progress dialog is shown before the post and
 * dismissed by both the success and error callbacks, and the screen finishes only when the server
 * reports IsSuccess.
 */
package com.altetra.renbao_car;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.tool.TextTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DaoyiDaozXuqiuActivity extends NewBaseActivity implements View.OnClickListener {
    private Toolbar mToolBar;
    private EditText mNameEd;
    private EditText mCardIdEd;
    private EditText mPhoneNumberEd;
    private EditText mXuqiuEd;
    private Button mConfrimBtn;

    private TextView mSexBtn;
    /**
     * Last choice from the sex picker, set only in the picker callback; the confirm branch reads
     * the button text instead of this field.
     */
    private String sex = "";
    /**
     * Picker source: the selected index maps straight into this list, so index 0 gives 男 and index
     * 1 gives 女.
     */
    private List<String> sexList;

    private App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbaocai_daoyidaoz_xuqiu_activity);
        // The cast gives access to pop, post2 and InsuredID, which the confirm branch uses.
        app = (App) getApplication();
        // Views must be bound first, because setToolbar on the next line receives mToolBar and
        // would otherwise get null.
        initView();
        setToolbar(mToolBar, "导医导诊-需求咨询", true);
    }

    private void initView() {
        mToolBar = findViewById(R.id.toolBar);
        mNameEd = findViewById(R.id.nameEd);
        mSexBtn = findViewById(R.id.sexBtn);
        mSexBtn.setOnClickListener(this);

        mCardIdEd = findViewById(R.id.cardIdEd);
        mPhoneNumberEd = findViewById(R.id.phoneNumberEd);
        mXuqiuEd = findViewById(R.id.xuqiuEd);
        mConfrimBtn = findViewById(R.id.confrimBtn);
        mConfrimBtn.setOnClickListener(this);

        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sexBtn:
                // A new picker is built on every tap; options1 is the index chosen in its only
                // level, and it is used to index sexList and update the button label.
                OptionsPickerView sexpickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        sex = sexList.get(options1);
                        mSexBtn.setText(sex);

                    }
                }).setTitleText("性别").build();
                sexpickerView.setPicker(sexList);//一级选择器
                sexpickerView.show();
                break;
            case R.id.confrimBtn:
                String name = mNameEd.getText().toString().trim();
                // This local shadows the sex field, so the value submitted is whatever text the
                // sex button currently shows.
                String sex = mSexBtn.getText().toString().trim();
                String cardId = mCardIdEd.getText().toString().trim();
                String phoneNumber = mPhoneNumberEd.getText().toString().trim();
                String xuqiu = mXuqiuEd.getText().toString().trim();
                // Each failed check records the click itself before returning, because the early
                // return skips the shared trackViewOnClick after the switch.
                if (!TextTools.isEntity(name)) {
                    app.pop(this, "请输入姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(sex)) {
                    app.pop(this, "性别非法");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(cardId)) {
                    app.pop(this, "请输入身份证号码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(phoneNumber)) {
                    app.pop(this, "请输入手机号码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!TextTools.isEntity(xuqiu)) {
                    app.pop(this, "请输入具体需求");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                JSONObject json = new JSONObject();
                json.put("RealName", name);
                json.put("PersonSex", sex);
                json.put("IDCardNO", cardId);
                // The ID type is fixed because the form collects only an ID card number.
                json.put("IDCardType", "身份证");
                json.put("Tel", phoneNumber);
                json.put("DemandRemark", xuqiu);
                json.put("InsuredID", app.InsuredID);

                CustomProgressDialog.show(this, "请稍候...", false, null);

                app.post2("Member/SubmitDemand", json, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject res) {
                        CustomProgressDialog.dismissDialog();
                        // When IsSuccess is false the form stays open with a retry message; when
                        // it is true the activity finishes and a confirmation is shown.
                        if (!res.getBoolean("IsSuccess")) {
                            app.pop(DaoyiDaozXuqiuActivity.this, "提交失败，请稍后重试");
                        }
                        if (res.getBoolean("IsSuccess")) {
                            finish();
                            app.pop(DaoyiDaozXuqiuActivity.this, "您的需求以提交成功！");

                        }

                    }
                }, error -> {
                    // Transport or server errors arrive as a string, and that string is shown
                    // as-is after the dialog is closed.
                    CustomProgressDialog.dismissDialog();
                    app.pop(DaoyiDaozXuqiuActivity.this, error);

                });

                break;
        }

        // Runs for every click that did not return early, including the picker branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
