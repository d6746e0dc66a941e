/*
 * Shows a pull-to-refresh list of account changes for the signed-in user's ID card number, loaded
 * once from "PKBAccountBalanceCoverage". onCreate calls initData before initNetwork because the
 * reply callback adds to listData and notifies the adapter, both of which initData creates.
 * Neither pull direction loads anything: each one shows a message and ends the refresh after half
 * a second.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvotor.march.insuranceclaims.adapter.PKBAddFeeAdapter;
import com.fenvotor.march.insuranceclaims.bean.pkbBean.GetCardAccountChangeData;
import com.fenvotor.march.insuranceclaims.bean.pkbBean.GetCardAccountChangeItem;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费历史记录
 * */
public class PKBAddFeeActivity extends ICActivity {

    private PullToRefreshListView pull_to_add_fee;
    private PKBAddFeeAdapter adapter;
    /**
     * The same list object is handed to PKBAddFeeAdapter, so adding to it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<GetCardAccountChangeItem> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkb_add_fee);

        pull_to_add_fee = (PullToRefreshListView) findViewById(R.id.pull_to_add_fee);

        initData();

        initNetwork();
    }

    // 加载网络数据
    private void initNetwork() {

        Map<String, Object> loginParam = new HashMap<>();
        // The ID card number comes from the signed-in user held in app.me.
        loginParam.put("IDCardNo", app.me.IDCardNo);

        JSONObject loginParmJSON = new JSONObject(loginParam);
        app.post(
                "PKBAccountBalanceCoverage",
                loginParmJSON,
                new App.CallbackJson() {

                    @Override
                    public void json(JSONObject jr) {
                        GetCardAccountChangeData getCardAccountChangeData = JSON.parseObject(jr.toString(), GetCardAccountChangeData.class);
                        List<GetCardAccountChangeItem> results = getCardAccountChangeData.getResults();
                        // An empty result list leaves the rows unchanged and only shows a
                        // no-more-data message.
                        if (results.size() != 0) {
                            listData.addAll(results);
                        } else {
                            app.pop(PKBAddFeeActivity.this, "当前没有更多数据加载……");
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                new App.CallbackError() {
                    @Override
                    public void error(String msg) {
                        app.pop(PKBAddFeeActivity.this, msg.toString());
                    }


                }
        );


    }

    private void initData() {
        listData = new ArrayList<GetCardAccountChangeItem>();
        adapter = new PKBAddFeeAdapter(this, listData);
        pull_to_add_fee.setAdapter(adapter);

        pull_to_add_fee.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_add_fee.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Completion is delayed by 500 ms, so the refresh header is shown briefly
                        // before it closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                app.pop(PKBAddFeeActivity.this, "正在刷新……");
                                pull_to_add_fee.onRefreshComplete();
                            }
                        }, 500);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                app.pop(PKBAddFeeActivity.this, "当前没有更多数据");
                                pull_to_add_fee.onRefreshComplete();
                            }
                        }, 500);
                        // This message appears at once; the delayed one follows half a second
                        // later, when the refresh ends.
                        app.pop(PKBAddFeeActivity.this, "正在努力加载……");
                    }

                }
        );
    }
}
