/*
 * Lets the user pick one insured person. onCreate sets the layout, finds the toolbar and list,
 * then initData sets up the toolbar and a vertical list adapter. initData then fetches every
 * insured person linked to the current InsuredID. When the reply arrives, its Results rows are
 * appended to the adapter. Tapping a row closes this screen and opens NewUploadInfoResetActivity
 * with that person's InsuredID.
 */
package com.altetra.insureinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.altetra.insureinfo.entity.SelectManEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class NewUploadSelectManActivity extends NewBaseActivity {
    private Toolbar mToolBar;
    private RecyclerView mNewUploadSelectManListView;
    private BaseQuickAdapter<SelectManEntity.ResultsBean, BaseViewHolder> adapter;
    /**
     * Always empty when handed to the adapter; the rows come from the server reply instead.
     */
    private List<SelectManEntity.ResultsBean> dataList;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_uploadinsureinfo_selectman_activity);
        app = (App) getApplication();
        initView();
        initData();
    }

    private void initView() {
        mToolBar = (Toolbar) findViewById(R.id.toolBar);
        mNewUploadSelectManListView = (RecyclerView) findViewById(R.id.newUploadSelectManListView);
    }

    private void initData() {
        // Back navigation from the toolbar finishes this screen.
        setToolbar(mToolBar, "人员信息选择", true);
        dataList = new ArrayList<>();
        adapter = new BaseQuickAdapter<SelectManEntity.ResultsBean, BaseViewHolder>(R.layout.new_uploadinsureinfo_selectman_item) {
            @Override
            protected void convert(BaseViewHolder helper, final SelectManEntity.ResultsBean item) {
                helper.setText(R.id.newUploadInsureInfoSelectItemNameTv, item.getName());
                helper.setText(R.id.newUploadInsureInfoOutLinkTv, item.getRelationName());
                // The empty-string prefix turns the ID card value into text before it is set.
                helper.setText(R.id.newUploadInsureInfoSelectItemIdcardNumber, "" + item.getIDCardNO());
                // A sex value equal to the literal shown gets the male icon; any other value gets
                // the female icon.
                if (item.getSex().equals("男")) {
                    helper.setImageResource(R.id.newUploadInsureInfoSelectItemSex, R.drawable.icon_com_sex_man);
                } else
                    helper.setImageResource(R.id.newUploadInsureInfoSelectItemSex, R.drawable.icon_com_sex_woman);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish comes before startActivity, so going back from the next screen
                        // skips this list.
                        finish();

                        Intent intent = new Intent(NewUploadSelectManActivity.this, NewUploadInfoResetActivity.class);
                        // The selected person's InsuredID is passed on under the key "INSUREID".
                        intent.putExtra("INSUREID", item.getInsuredID());
                        startActivity(intent);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        mNewUploadSelectManListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNewUploadSelectManListView.setAdapter(adapter);
        // Adds nothing, because dataList is empty; the real rows come from getLinkManList.
        adapter.addData(dataList);
        getLinkManList();
    }

    private void getLinkManList() {
        JSONObject obj = new JSONObject();
        // Asks for all insured people linked to the InsuredID held on App.
        obj.put("InsuredID", app.InsuredID);
        CustomProgressDialog.show(NewUploadSelectManActivity.this, "请稍候...", false, null);
        app.post("GetAllInsured", obj, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                // The reply is turned back into a string and parsed with Gson into
                // SelectManEntity.
                Gson g = new Gson();
                SelectManEntity linkManEntity = g.fromJson(json.toJSONString(), SelectManEntity.class);
                // addData appends rather than replaces, so calling getLinkManList a second time
                // would list each person twice.
                adapter.addData(linkManEntity.getResults());
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                // On error the dialog is closed and the list is left as it was.
                CustomProgressDialog.dismissDialog();
            }
        });
    }


}
