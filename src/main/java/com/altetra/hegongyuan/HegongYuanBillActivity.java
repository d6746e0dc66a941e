/*
 * Shows a list of past balance records. On creation the activity requests the history from the
 * server. The success callback turns each row of Results into a Model and adds it to modelList.
 * Only after that does setDatas build the adapter that binds each Model to a row layout. If the
 * reply has no rows, a no-data message is shown instead and the list stays without an adapter.
 */
package com.altetra.hegongyuan;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.CommonAdapter;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.ViewHolder;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账单记录
 */
@ContentView(R.layout.hegongyuanbillactivity)
public class HegongYuanBillActivity extends ICActivity {

    @ViewInject(R.id.listView)
    ListView listView;
    /**
     * Stays null until setDatas runs, which happens only after a non-empty reply.
     */
    private CommonAdapter<Model> mAdapter;
    /**
     * Filled only by the request callback; the adapter is given this same list, so the rows it
     * shows are the ones added here.
     */
    private List<Model> modelList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        requestModel();
    }

    /**
     * Builds a new adapter over modelList on each call. convert puts the title and time text into
     * each row and prefixes the amount with a plus sign, so a balance of 12.5 is shown as "+12.5".
     */
    private void setDatas() {
        mAdapter = new CommonAdapter<Model>(HegongYuanBillActivity.this, R.layout.recyclv_add_fees, modelList) {
            @Override
            protected void convert(ViewHolder holder, final Model model, final int position) {
                TextView title_1 = holder.getView(R.id.title_1);
                title_1.setText(model.BatchTitle);

                TextView add_fee_time = holder.getView(R.id.add_fee_time);
                add_fee_time.setText(model.inputTime);

                TextView add_fee_balance = holder.getView(R.id.add_fee_balance);
                add_fee_balance.setText("+" + model.balance);
            }
        };
        listView.setAdapter(mAdapter);
    }

    class Model {
        /**
         * Copied as strings from the reply and shown as is; balance is read as a double.
         */
        String inputTime;
        double balance;
        String BatchTitle;
        int balanceType;
    }

    /**
     * The request body is an empty JSON object, so the server chooses the records. The progress
     * dialog is closed in both callbacks.
     */
    private void requestModel() {
        CustomProgressDialog.show(HegongYuanBillActivity.this, "正在加载中，请稍后...", true, null);
        JSONObject object = new JSONObject();
        app.post("QueryBalanceHistory", object, json -> {
            CustomProgressDialog.dismissDialog();
            if (json == null) {
                return;
            }
            JSONArray results = json.getJSONArray("Results");
            // An empty array takes the else branch: a no-data message pops up and setDatas is
            // never called.
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    JSONObject jb = results.getJSONObject(i);
                    // Null rows are skipped rather than added as empty entries.
                    if (jb != null) {
                        Model model = new Model();
                        model.inputTime = jb.getString("InputTime");
                        model.balance = jb.getDouble("Balance");
                        model.BatchTitle = jb.getString("BatchTitle");
                        modelList.add(model);
                    }
                }
                // Called once, after all rows are added, so the adapter sees the full list.
                setDatas();
            } else {
                app.pop(HegongYuanBillActivity.this, R.string.Global_no_data);
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
        });
    }
}
