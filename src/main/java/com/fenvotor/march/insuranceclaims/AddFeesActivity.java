/*
 * Lists the user's balance history. onCreate injects views and calls requestModel, which shows a
 * progress dialog, posts QueryBalanceHistory with empty parameters and turns each Results entry
 * into a Model. Only after that does setDatas build the adapter.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.CommonAdapter;
import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.ViewHolder;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_add_fees) //设置布局 替代setContentView
public class AddFeesActivity extends ICActivity {
    @ViewInject(R.id.listView)
    ListView listView;
    /**
     * Filled by requestModel before setDatas wraps it; the shown code only appends to it and never
     * clears it.
     */
    private List<Model> modelList = new ArrayList<>();
    private CommonAdapter<Model> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        requestModel();
    }

    private void setDatas() {
        // Each row shows the input time and the balance with a plus sign, so 50.0 appears as
        // +50.0.
        mAdapter = new CommonAdapter<Model>(AddFeesActivity.this, R.layout.recyclv_add_fees, modelList) {
            @Override
            protected void convert(ViewHolder holder, Model model, int position) {
                ((TextView) holder.getView(R.id.add_fee_time)).setText(model.inputTime);
                ((TextView) holder.getView(R.id.add_fee_balance)).setText("+" + model.balance);
            }
        };
        listView.setAdapter(mAdapter);
    }

    private void requestModel() {
        CustomProgressDialog.show(this, "正在加载中，请稍后...", true, null);
        JSONObject params = new JSONObject();
        app.post("QueryBalanceHistory", params, (result) -> {
            // The dialog is dismissed first in both callbacks, so it closes whatever the outcome.
            CustomProgressDialog.dismissDialog();
            if (result == null) return;
            JSONArray jsonArray = result.getJSONArray("Results");
            // An empty Results array pops the no-data notice and sets no adapter, leaving the list
            // blank.
            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Null entries are skipped rather than added as empty rows.
                    if (jsonObject == null) {
                        continue;
                    }
                    Model model = new Model();
                    model.inputTime = jsonObject.getString("InputTime");
                    model.balance = jsonObject.getDouble("Balance");
                    modelList.add(model);
                }
                setDatas();
            } else {
                app.pop(this, R.string.Global_no_data);
            }
        }, (e) -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, e);
        });

    }

    class Model {
        String inputTime;
        double balance;
        int balanceType;
    }
}
