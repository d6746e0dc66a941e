/*
 * Second registration step. It takes the RenbaoRegistEntity filled by RenbaoRegistActivity and
 * asks for a password twice. Both values are stored on the entity, and the whole entity is posted
 * as JSON to member/Register. On IsSuccess the activity closes and opens Login; otherwise it shows
 * the server's Msg, and transport errors show their own message.
 */
package com.altetra.renbao_car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.renbao_car.entity.RenbaoRegistEntity;
import com.altetra.tool.TextTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

public class RenbaoRegist2Activity extends NewBaseActivity implements View.OnClickListener {
    private Toolbar mToolBar;

    private EditText mOncePasswordEd;
    private EditText mOnceAginPasswordEd;
    private Button mNextBtn;
    private App app;
    /**
     * Arrives through the "entity" Parcelable extra, so every step-one field rides along into the
     * register request.
     */
    private RenbaoRegistEntity renbaoRegistEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbaocai_regist2_activity);

        app = (App) getApplication();

        renbaoRegistEntity = getIntent().getParcelableExtra("entity");

        initView();
        setToolbar(mToolBar, "完成注册", true);
    }

    private void initView() {
        mToolBar = findViewById(R.id.toolBar);

        mOncePasswordEd = findViewById(R.id.oncePasswordEd);
        mOnceAginPasswordEd = findViewById(R.id.onceAginPasswordEd);
        mNextBtn = findViewById(R.id.nextBtn);

        mNextBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:

                // Both inputs are trimmed, so leading or trailing spaces never become part of the
                // password that is sent.
                String password = mOncePasswordEd.getText().toString().trim();
                String onceAginPassword = mOnceAginPasswordEd.getText().toString().trim();

                if (!TextTools.isEntity(password)) {
                    app.pop(this, "请输入密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!TextTools.isEntity(onceAginPassword)) {
                    app.pop(this, "请确认密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The comparison runs after trimming and is case-sensitive: "abc" and " abc "
                // match, but "abc" and "ABC" do not.
                if (!password.equals(onceAginPassword)) {
                    app.pop(this, "两次密码不相符！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The confirmation is stored too, so the server receives both the password and its
                // repeat.
                renbaoRegistEntity.setPwd(password);
                renbaoRegistEntity.setConfirmPwd(onceAginPassword);

                CustomProgressDialog.show(this, "请稍候...", false, null);

                // fastjson turns the bean into a JSONObject through its getters, so the request
                // keys follow the entity's property names.
                JSONObject json = (JSONObject) JSONObject.toJSON(renbaoRegistEntity);

                app.post2("member/Register", json, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject res) {
                        CustomProgressDialog.dismissDialog();
                        // finish() only schedules the close, so the Login start below still runs
                        // from this activity.
                        if (res.getBoolean("IsSuccess")) {
                            app.pop(RenbaoRegist2Activity.this, "注册成功");
                            finish();
                            startActivity(new Intent(RenbaoRegist2Activity.this, Login.class));
                        } else {
                            // On failure the server's Msg text is shown and the form stays open
                            // for another try.
                            app.pop(RenbaoRegist2Activity.this, res.getString("Msg"));

                        }

                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String res) {
                        CustomProgressDialog.dismissDialog();
                        app.pop(RenbaoRegist2Activity.this, res);

                    }
                });
                break;
        }

        // Records the click for the analytics helper when no early return occurred.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
