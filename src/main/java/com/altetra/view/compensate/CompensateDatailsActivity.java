/*
 * Shows the details of one claim (the "big bill") passed in through the intent as a serialized
 * map. It paints a three-step progress bar (accepted, under review, finished) from the map's
 * status fields and lists the bill's small bills fetched from the server. onCreate reads the
 * extras, binds the views, picks a status branch and fills the header text. onResume fetches the
 * small-bill list using the ScanID kept in bignumber, then resizes the ListView so every row shows
 * inside the ScrollView. The ScanID is also copied into fields on the shared App object, which the
 * click handlers and later screens read.
 */
package com.altetra.view.compensate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.entity.GetSmallBillList;
import com.altetra.view.compensate.adapter.CompensateDatailsSmallListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.GetReceiptList;
import com.fenvotor.march.insuranceclaims.OnCreateClosedActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.transaction.Receipt;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;

public class CompensateDatailsActivity extends AppCompatActivity {

    /**
     * 大单信息 开始
     */
    public TextView itemTimeValueView;// 时间
    public TextView receiptCishuTv;// 次数
    public TextView receiptNumberTv;// 大单号
    public TextView receipt_persionName;//理赔人
    public TextView receiptAmount;// 金额
    public TextView small_Money_look;//小单详情
    /**
     * 大单信息 结束
     */

    private Toolbar toolbar;
    private ListView mListView;
    private CompensateDatailsSmallListAdapter listAdapter;
    /**
     * Time text from the "time" extra, shown unchanged in the header.
     */
    private String bigTime;
    /**
     * ScanID of the big bill, assigned near the end of onCreate from the map; onResume and the
     * click listeners read it, so they rely on onCreate having reached that assignment.
     */
    private String bignumber;
    /**
     * Map deserialized from the "objData" extra; values are cast or toString'd directly, so a
     * missing key or an unexpected value type throws during onCreate.
     */
    private HashMap<String, Object> bigBillData;
    private App app;
    /**
     * Filled only by a successful GetClaimFormId response in onResume; the same list goes to the
     * adapter, so a row position clicked in the ListView indexes the matching bean here.
     */
    private List<GetSmallBillList.ResultsBean> smallDataList;

    // 底部受理，审核，完成的状态
    private TextView BillState_shouli, BillState_shenhe, BillState_finsh, BillState_state, BillState_state_Dazhong;
    // 受理、审核、完成的线条
    private View BillState_lien_1, BillState_lien_2;
    // 控制图标
    private int flag;
    // 领取证书
    public LinearLayout ceratBookLayout;
    // 领取证书
    public TextView ceratBook;
    public TextView canlianTips;
    // 是否是补件资料
    private boolean isBuchongziliao = false;
    /**
     * Scrolled back to the top on every resume.
     */
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.compensate_datails_lyaout);
        app = (App) getApplication();
        bigTime = getIntent().getStringExtra("time");
        // Defaults to -1 when the extra is absent; below, only the value 9 selects a different
        // branch.
        flag = getIntent().getIntExtra("flag", -1);
        // Unchecked cast of the serialized extra; getExtras() must be non-null, so the activity
        // expects to be started with extras.
        bigBillData = (HashMap<String, Object>) getIntent().getExtras().getSerializable("objData");

        toolbar = (Toolbar) findViewById(R.id.toolBars);
        mListView = (ListView) findViewById(R.id.smallBillListView);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        // 底部的受理 审核 完成的状态
        BillState_shouli = (TextView) findViewById(R.id.BillState_shouli);
        BillState_state_Dazhong = (TextView) findViewById(R.id.BillState_state_Dazhong);
        BillState_shenhe = (TextView) findViewById(R.id.BillState_shenhe);
        BillState_finsh = (TextView) findViewById(R.id.BillState_finsh);
        BillState_state = (TextView) findViewById(R.id.BillState_state);
        // 受理、审核、完成的线条
        BillState_lien_1 = findViewById(R.id.BillState_lien_1);
        BillState_lien_2 = findViewById(R.id.BillState_lien_2);

        ceratBook = (TextView) findViewById(R.id.ceratBook);
        canlianTips = (TextView) findViewById(R.id.canlianTips);

        itemTimeValueView = (TextView) findViewById(R.id.receipt_time_value);
        receiptCishuTv = (TextView) findViewById(R.id.receiptCishuTv);
        receiptNumberTv = (TextView) findViewById(R.id.receiptNumberTv);
        receipt_persionName = (TextView) findViewById(R.id.receipt_persionName);
        receiptAmount = (TextView) findViewById(R.id.receiptAmount);
        small_Money_look = findViewById(R.id.small_Money_look);
        ceratBookLayout = (LinearLayout) findViewById(R.id.ceratBookLayout);

        toolbar.setTitle("理赔详情");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen first, then reports the click to the analytics auto-track
                // helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Created empty here; rows arrive only after the request in onResume succeeds.
        listAdapter = new CompensateDatailsSmallListAdapter(this);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CompensateDatailsActivity.this, CompensateSamllDatailsActivity.class);
                intent.putExtra("flag", flag);
                // Stores the big bill's ScanID on the App object before opening the small-bill
                // screen.
                app.bigBillNUmber = bignumber;
                // The bean is passed as a Parcelable, so GetSmallBillList.ResultsBean must
                // implement Parcelable or this cast throws.
                intent.putExtra("small", (Parcelable) smallDataList.get(i));
                // Source is sent twice: "insureSrc" by a direct int cast, which needs an Integer
                // in the map, and "source" by turning the value into text and parsing it, e.g.
                // Integer 3 becomes "3" and then 3.
                intent.putExtra("insureSrc", (int) bigBillData.get("Source"));
                intent.putExtra("source", Integer.parseInt(bigBillData.get("Source") + ""));
                startActivity(intent);

                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        // Read before the branch, so the map must hold an Integer under Flag2 even when the
        // isJinKa path, which uses FlagName instead, is taken.
        int flag2 = (int) bigBillData.get("Flag2");
        // For the three company IDs in isJinKa the progress bar follows the server's FlagName
        // text; for every other company it follows the numeric Flag2 together with the intent's
        // flag.
        if (isJinKa()) {
            String flagName = (String) bigBillData.get("FlagName");
            // Accepted: the first step gets background_3 with white text and the other two keep
            // background_2; a FlagName matching none of the five strings leaves the layout's
            // default look.
            if ("已受理".equals(flagName)) {
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_shouli.setTextColor(getResources().getColor(R.color.white));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_state.setText(flagName);
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                receiptAmount.setVisibility(View.VISIBLE);
                // Amount with the yuan suffix; the same text is set again after the branch, so the
                // later assignment is the one that stays.
                receiptAmount.setText(bigBillData.get("ApplyAmount") + "元");
            } else if ("审核中".equals(flagName)) {
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_state.setText(flagName);
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                receiptAmount.setVisibility(View.VISIBLE);
                receiptAmount.setText(bigBillData.get("ApplyAmount") + "元");
            } else if ("退单".equals(flagName)) {
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                BillState_state.setText(flagName + "    " + bigBillData.get("ReasonDesc"));
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_5));
                receiptAmount.setVisibility(View.VISIBLE);
                receiptAmount.setText(bigBillData.get("ApplyAmount") + "元");
            } else if ("待补件".equals(flagName)) {
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_shouli.setTextColor(getResources().getColor(R.color.white));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_state.setText(flagName);
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_3));
                receiptAmount.setVisibility(View.VISIBLE);
                receiptAmount.setText(bigBillData.get("ApplyAmount") + "元");
            } else if ("完成".equals(flagName)) {
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                BillState_state.setText(flagName);
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                receiptAmount.setVisibility(View.VISIBLE);
                receiptAmount.setText(bigBillData.get("ApplyAmount") + "元");
            }
        } else {
            // Flag2 1 splits further on the intent's flag, 2 means supplementary documents and 3
            // means returned; any other value leaves the default look and does not touch the
            // amount's visibility.
            if (flag2 == 1) {
                if (flag == 9) {// 完成
                    // The extra label is shown only when both the user's parent company ID and the
                    // App's insurance company ID match these two values.
                    if (app.me.PCompanyID == 87 && app.InsuranceCompanyId == 18) {
                        BillState_state_Dazhong.setVisibility(View.VISIBLE);
                    }
                    BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                    BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                    BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                    BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                    BillState_state.setText("完成");
                    BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));

                    receiptAmount.setVisibility(View.VISIBLE);

                    // The tip row is shown only for these two parent company IDs.
                    if (app.me.PCompanyID == 65 || app.me.PCompanyID == 282) {
                        canlianTips.setVisibility(View.VISIBLE);
                    }
                    // The certificate row is shown only in this completed branch.
                    ceratBookLayout.setVisibility(View.VISIBLE);
                    ceratBook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Makes sure app.receipt exists; an existing receipt with receiptID 0
                            // gets this bill's ScanID before OnCreateClosedActivity opens with the
                            // same number in "bigNumber".
                            if (app.receipt == null) {
                                app.receipt = new Receipt(app);
                            } else {
                                // 是否存在未保存数据
                                if (app.receipt.receiptID == 0) {
                                    app.receipt.receiptScanID = bignumber;
                                }
                            }
                            Intent intent = new Intent(CompensateDatailsActivity.this,
                                    OnCreateClosedActivity.class);
                            intent.putExtra("bigNumber", bignumber);
                            startActivity(intent);

                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    small_Money_look.setVisibility(View.VISIBLE);
                    small_Money_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog opens before the request, and the success,
                            // exception and error paths each close it.
                            CustomProgressDialog.show(CompensateDatailsActivity.this, "加载中...", false, null);
                            JSONObject payForListJson = new JSONObject();
                            payForListJson.put("ScanID", bignumber);
                            // Asks the server for the payment records of this ScanID; both
                            // callbacks are lambdas cast to the App callback interfaces.
                            app.post("GetInsurancePayForList", payForListJson, (App.CallbackJson) json -> {
                                CustomProgressDialog.dismissDialog();
                                try {
                                    Log.e("sun", "详情数据" + json.toJSONString());
                                    // An empty Results array shows a "no data" message instead of
                                    // a dialog; a missing array makes getJSONArray return null, so
                                    // size() throws and the catch below shows the generic server
                                    // error.
                                    JSONArray jsonArray = json.getJSONArray("Results");
                                    if (jsonArray.size() != 0) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(CompensateDatailsActivity.this);
                                        // Inflated with no parent because the dialog builder
                                        // attaches the view itself.
                                        View view1 = getLayoutInflater().inflate(R.layout.datails_look_layout, null);
                                        ListView detailList = view1.findViewById(R.id.get_pay_for_list_listview);
                                        // The dialog's list is backed directly by the returned
                                        // JSONArray through GetReceiptList.PayForListAdapter.
                                        detailList.setAdapter(new GetReceiptList.PayForListAdapter(CompensateDatailsActivity.this, jsonArray));
                                        dialog.setView(view1);
                                        dialog.create().show();
                                    } else {
                                        app.pop(CompensateDatailsActivity.this, "暂无数据!");
                                    }
                                } catch (NullPointerException e) {
                                    CustomProgressDialog.dismissDialog();
                                    app.pop(CompensateDatailsActivity.this, R.string.Global_server_error);
                                }
                            }, (App.CallbackError) s ->
                            {
                                CustomProgressDialog.dismissDialog();
                                app.pop(CompensateDatailsActivity.this, s);
                            });

                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {// 审核中
                    // Any flag other than 9 lands here; unlike the other branches, the finish step
                    // uses background_1 and colour main_view_shape so it looks not yet reached,
                    // and the amount's visibility is not changed.
                    BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                    BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                    BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_3);
                    BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                    BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape));
                    BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_1);
                    BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape));
                    BillState_state.setText("审核中");
                    BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                }
            } else if (flag2 == 2) {// 补件资料
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_3));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_4);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_1);
                BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape));
                BillState_state.setText("补充资料");
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_3));
            } else if (flag2 == 3) {// 退单
                // Returned: same step colours as the completed branch, but with no certificate row
                // or payment-record button.
                BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                BillState_state.setText("退单");
                BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_5));

                receiptAmount.setVisibility(View.VISIBLE);
            }
        }

        // Header text is filled after the status branch, so these values overwrite any amount text
        // set above; each toString throws if its key is missing.
        itemTimeValueView.setText(bigTime);
        receiptCishuTv.setText(bigBillData.get("NumberOfReceipts").toString());
        receipt_persionName.setText(bigBillData.get("Name").toString());
        receiptAmount.setText(bigBillData.get("ApplyAmount").toString() + "元");
        // bignumber is assigned here, after the listeners above were attached; they read it only
        // when clicked, by which time it is set.
        bignumber = bigBillData.get("ScanID").toString();
        receiptNumberTv.setText(bignumber);

        // Only a receipt that already exists and already has a ScanID is moved to this bill's
        // number; a null receipt or null ScanID is left alone.
        if (app.receipt != null && app.receipt.receiptScanID != null) {
            app.receipt.receiptScanID = bignumber;
        }

    }

    /**
     * True only for three fixed parent company IDs of the logged-in user; requires app.me to be
     * set.
     */
    public boolean isJinKa() {
        return app.me.PCompanyID == 360 || app.me.PCompanyID == 358 || app.me.PCompanyID == 380;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the top on each resume, since the list below is reloaded and resized.
        mScrollView.smoothScrollTo(0, 0);
        JSONObject smallJson = new JSONObject();
        // Runs on every resume, so returning from a small-bill screen reloads the list with the
        // same ScanID.
        smallJson.put("ScanID", bignumber);
        app.post("GetClaimFormId", smallJson, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                Log.e("sun", "小单数据" + json.toJSONString());
                // The fastjson object is turned back into text and parsed with Gson into the typed
                // GetSmallBillList.
                GetSmallBillList smallbill = new Gson().fromJson(json.toJSONString(), GetSmallBillList.class);
                // Code 0 means success; any other code shows the value of getTotal() as the
                // message.
                if (smallbill.getCode() == 0) {
                    smallDataList = smallbill.getResults();
                    listAdapter.setDatas(smallDataList);
                    // Resizing must follow setDatas so the measurement sees the new rows.
                    CompensateDatailsActivity.setListViewHeightBasedOnChildren(mListView);
                } else {
                    app.pop(CompensateDatailsActivity.this, smallbill.getTotal());
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                // Network or server failures show a fixed "try again later" message; the list
                // keeps its previous rows.
                app.pop(CompensateDatailsActivity.this, "出错了，请稍后再试!");
            }
        });
    }

    /**
     * Gives a ListView inside a ScrollView a fixed height equal to the sum of its rows' heights
     * plus the dividers between them, e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
     * 304; an empty adapter gives 0 because Math.max clamps the divider count at 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listview) {
        // The cast requires the list's adapter to be a BaseAdapter; a list with no adapter is left
        // unchanged.
        BaseAdapter listadapter = (BaseAdapter) listview.getAdapter();

        if (listadapter == null) {
            return;
        }
        int totalheight = 0;
        for (int i = 0; i < listadapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with no constraints (0
            // is MeasureSpec.UNSPECIFIED), so each row reports the height it wants on its own.
            View listItem = listadapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalheight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalheight + (listview.getDividerHeight() * Math.max(0, listadapter.getCount() - 1));
        // Setting the params again is what makes the view lay out with the new height.
        listview.setLayoutParams(params);
    }

}
