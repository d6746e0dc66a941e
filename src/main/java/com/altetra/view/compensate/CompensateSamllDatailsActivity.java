/*
 * Shows one claim form passed in under the "small" extra and lists its fapiao receipts fetched
 * from the server. onCreate reads the intent extras before initView, which binds the views, fills
 * the header fields from smallBillData and creates the fapiao adapter. onResume then calls
 * loadData, which posts GetClaimFormReceipt and swaps the returned list into both fapiaoDatas and
 * the adapter, so list positions and the click handler index the same data. Tapping a receipt
 * opens CompensateFapiaoDailsActivity, the file row opens CompensateFileDatailsActivity, and the
 * cancel button, shown for states 1 and 11, posts DeleteInsuredClaimForms after a confirmation
 * dialog.
 */
package com.altetra.view.compensate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.entity.GetSmallBillList;
import com.altetra.entity.SmallBillFapiaoBean;
import com.altetra.view.compensate.adapter.CompensateDatailsSmallListAdapter;
import com.altetra.view.compensate.adapter.CompensateFapiaoListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CompensateSamllDatailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mSmallNumberTv1;
    private TextView mSmallNumberTv2;
    private TextView mSmallTimeTv;
    private TextView mSmallMan;
    private TextView mSmallMoney;
    private LinearLayout mFinshLayout;
    private TextView mBillFinshTv;
    private TextView mSamllHezhunMoney;
    private TextView mSamllZifeiMoney;
    private TextView mSamllFenleiMoney;
    private TextView mSamllOtherMoney;
    private TextView mSamllTongchouMoney;
    private TextView mSamllShenqingMoney;
    private TextView mSamllOther;
    private TextView mSamllBeizhu;
    private Button mCancelBtn;
    private HashMap<String, Object> finshData;
    private  Toolbar toolbar;
    private CompensateDatailsSmallListAdapter listAdapter;
    private String smallNumber;
    /**
     * Claim form from the "small" extra; initView reads its state before its own null check, so
     * this screen expects the extra to be present.
     */
    private GetSmallBillList.ResultsBean smallBillData;

    private ListView              fapiaoListView;
    private CompensateFapiaoListAdapter fapiaoListAdapter;
    /**
     * Starts empty and is replaced by the server list on each successful load; the item click
     * handler indexes into it by list position.
     */
    private List<SmallBillFapiaoBean.ResultsBean> fapiaoDatas;
    private App app;
    private TextView mSmallStateTv;
    private TextView mSamml1;
    private TextView insureSrcTv;
    private LinearLayout smallLookFileLayout;
    private ScrollView mMScrollView;
    private View mCompensateBackGroundView;
    private int flag = -1;
    private int bigFrom = 0;
    /**
     * A value of 1 makes onResume relabel insureSrcTv; any other value leaves the layout text.
     */
    private int insureSrc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compensate_datails_samll_lyaout);
        app = (App) getApplication();
        // Extras are read before initView because initView depends on smallBillData.
        flag = getIntent().getIntExtra("flag", -1);
        smallBillData = getIntent().getParcelableExtra("small");
        insureSrc = getIntent().getIntExtra("insureSrc", 0);
        bigFrom = getIntent().getIntExtra("source",0);
        fapiaoDatas = new ArrayList<>();
        initView();
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        toolbar.setTitle("理赔详情");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        smallLookFileLayout = (LinearLayout) findViewById(R.id.smallLookFileLayout);
        smallLookFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompensateSamllDatailsActivity.this, CompensateFileDatailsActivity.class);
                // Concatenating with an empty string turns the claim form ID into a String before
                // it is passed as SmallNumber.
                intent.putExtra("SmallNumber", smallBillData.getClaimFormID() + "");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Does nothing without a claim form. Otherwise it posts the ClaimFormID to GetClaimFormReceipt
     * through App.post; only when the parsed response code is 0 are fapiaoDatas and the adapter
     * contents replaced together. Any other code keeps the previous list, and an error callback is
     * only logged.
     */
    private void loadData() {
        if (smallBillData != null) {
            JSONObject json = new JSONObject();
            json.put("ClaimFormID", smallBillData.getClaimFormID());
            app.post("GetClaimFormReceipt", json, new App.CallbackJson() {
                @Override
                public void json(JSONObject json) {
                    Log.e("sun", "发票数据" + json.toJSONString());
                    // The fastjson object is serialized back to a string so that Gson can map it
                    // onto SmallBillFapiaoBean.
                    SmallBillFapiaoBean fapioaBean = new Gson().fromJson(json.toJSONString(), SmallBillFapiaoBean.class);
                    if (fapioaBean.getCode() == 0) {
                        fapiaoDatas = fapioaBean.getResults();
                        // fapiaoListAdapter is created in initView during onCreate, so it exists
                        // before onResume first triggers this callback.
                        fapiaoListAdapter.setDatas(fapiaoDatas);
                    }
                }
            }, new App.CallbackError() {
                @Override
                public void error(String code) {
                    Log.e("sun", "发票数据错误" + code);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the receipt list when the user returns from a child
        // screen such as the fapiao or file details.
        loadData();
            if (insureSrc == 1) {
                insureSrcTv.setText("传统理赔");
            }
    }

    private void initView() {
        fapiaoListView = (ListView) findViewById(R.id.fapiaoList);
        mCompensateBackGroundView = findViewById(R.id.compensateBackGroundView);
        mSmallNumberTv1 = (TextView) findViewById(R.id.small_numberTv_1);
        mSmallNumberTv2 = (TextView) findViewById(R.id.small_numberTv_2);
        mSmallTimeTv = (TextView) findViewById(R.id.small_TimeTv);
        mSmallMan = (TextView) findViewById(R.id.small_Man);
        mSmallMoney = (TextView) findViewById(R.id.small_Money);
        insureSrcTv = (TextView) findViewById(R.id.insureSrcTv);
        mSamml1 = (TextView) findViewById(R.id.samml_1);
        mSmallStateTv = (TextView) findViewById(R.id.small_stateTv);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(this);
        mMScrollView = (ScrollView) findViewById(R.id.mScrollView);


        fapiaoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is still the initial empty one; position matches
                // fapiaoDatas because the adapter was given the same list.
                if (fapiaoDatas != null && fapiaoDatas.size() > 0) {
                    Intent intent = new Intent(CompensateSamllDatailsActivity.this,CompensateFapiaoDailsActivity.class);
                    // The cast picks the Parcelable overload of putExtra, which
                    // CompensateFapiaoDailsActivity reads back with getParcelableExtra("fapiao").
                    intent.putExtra("fapiao", (Parcelable) fapiaoDatas.get(position));
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        int state = smallBillData.getClaimFormState();
        // The claim amount is made visible only when the app-wide isOrdeOk flag is set.
        if (app.isOrdeOk) {
            mSmallMoney.setVisibility(View.VISIBLE);
        }

        if (this.smallBillData != null) {
            mSmallNumberTv1.setText(smallBillData.getClaimFormID());
            mSmallNumberTv2.setText(smallBillData.getClaimFormID());
            Log.e("sun", "获取订单" + this.smallBillData.toString());
            // ReceiptDate is in seconds
            long timeStamp = Long.parseLong(smallBillData.getReceiptDate()+"") * 1000;
            // Multiplying the seconds value by 1000 turns, for example, 86400 into 86400000
            // milliseconds, which is then formatted as year-month-day in the device's default time
            // zone; a non-numeric ReceiptDate makes Long.parseLong throw.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateFormat = sdf.format(new Date(timeStamp));
            mSmallTimeTv.setText(dateFormat);
            mSmallMan.setText(smallBillData.getInsuredName());
            mSmallMoney.setText(smallBillData.getClaimFormAmount() + "元");
        }

        // Only claim forms in state 1 or 11 offer cancellation; for any other state the button
        // keeps its layout visibility.
        if (state == 1 || state == 11) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }

        // The adapter starts empty here, and loadData fills it later.
        fapiaoListAdapter = new CompensateFapiaoListAdapter(this);
        fapiaoListView.setAdapter(fapiaoListAdapter);
    }


    @Override
    public void onClick(final View v) {
        // Only the cancel button is registered with this listener, but every click still reaches
        // the tracking call after the switch.
        switch (v.getId()) {
            case R.id.cancelBtn:
                String state = mCancelBtn.getText().toString();
                // The warning dialog asks for confirmation first; the cancel button only dismisses
                // it and sends no request.
                final SweetAlertDialog  sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sd.setTitleText("提示：");
                sd.setContentText("请确认是否撤销该就诊日理赔申请？");
                sd.setCancelText("取消");
                sd.setConfirmText("确定");
                sd.showCancelButton(true);
                sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sd.dismiss();
                    }
                });
                sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        HashMap<String, Object> param = new HashMap<>();
                        // The cancellation request is keyed by the claim form ID alone.
                        param.put("ClaimFormID", smallBillData.getClaimFormID());
                        Log.e("123", "ClaimFormID===>>>" + v.getTag());
                        JSONObject json = new JSONObject(param);
                        app.post("DeleteInsuredClaimForms", json, new App.CallbackJson() {
                            @Override
                            public void json(JSONObject json) {
                                Log.e("sun", "退单返回参数" + json.toJSONString());
                                sweetAlertDialog.dismissWithAnimation();
                                // Code 0 means success, so a success message goes to app.pop and
                                // the screen closes; any other code passes a failure message and
                                // the screen stays open.
                                int code = json.getIntValue("Code");
                                if (code == 0) {
                                    app.pop(CompensateSamllDatailsActivity.this, "已退单成功!");
                                    finish();
                                } else {
                                    app.pop(CompensateSamllDatailsActivity.this, "退单操作异常!");
                                }
                                // The receipt list is reloaded after either outcome.
                                loadData();
                            }
                        }, new App.CallbackError() {
                            @Override
                            public void error(String code) {
                                sweetAlertDialog.dismissWithAnimation();
                                // On a request error the dialog closes and the error code string
                                // is passed to app.pop.
                                app.pop(CompensateSamllDatailsActivity.this, code);
                            }
                        });
                    }
                });
                sd.show();

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
