/*
 * Shows the user's quota amounts. onCreate sets the layout, keeps the App instance, binds the
 * views in initView, then calls loadData. loadData posts the ID card number to the server and
 * turns the reply into an EduRes. It then writes the amounts from the first result row into the
 * text views. Because the callback writes into views found in initView, initView must run first.
 * For one PCompanyID value, initView hides several sections and renames the remaining one.
 */
package com.altetra.hegongyuan;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

public class HegongYuanEduActivity extends NewBaseActivity {

    /**
     * Set in onCreate from getApplication() and used both for the request and for the company
     * check in initView.
     */
    App app;
    private TextView titleTv;
    private ImageView backImg;
    private TextView mAllEduTv;
    private TextView mBaoZhangEduTv;
    private TextView mDongjieEduTv;
    private TextView mKeyongEduTv;
    private TextView mYishiyongEduTv;
    private TextView mShenyuEduTv;
    private TextView tvShengyuTitle;
    private FrameLayout flRemark;
    private RelativeLayout rlShengYuKeyong,rlYiShiyong,rlKeyong,rlBaoZhang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hegongyuanedu_layout);
        app = (App) getApplication();
        // Must come before loadData, because the reply callback writes into the views this step
        // looks up.
        initView();
        loadData();
    }

    private void loadData() {
        CustomProgressDialog.show(this, "加载中...", true, null);
        JSONObject obj = new JSONObject();
        // The server is asked for balances of the card number held on App.
        obj.put("IDCardNo", app.IDCardNo);
        app.post("NEIQueryConsumerBalance", obj, json -> {
            CustomProgressDialog.dismissDialog();
            if (json == null) {
                return;
            }
            // The reply is turned back into a string and parsed again into EduRes, giving typed
            // access to the Results rows.
            String data = json.toJSONString();
            EduRes eduRes = JSON.parseObject(data, EduRes.class);
            // A missing or empty Results leaves every amount view showing its layout text.
            if (eduRes.getResults() == null || eduRes.getResults().isEmpty()) {
                return;
            }
            // Only the first row is shown; any further rows are ignored.
            EduRes.ResultsBean resultsBean = eduRes.getResults().get(0);
            if (resultsBean != null) {
                // The headline view shows CurrentBalance with no currency sign, while shenyuEduTv
                // below shows the same value behind one.
                mAllEduTv.setText(resultsBean.getCurrentBalance());
                mBaoZhangEduTv.setText("￥" + resultsBean.getTotalBalance());
                mDongjieEduTv.setText("￥" + resultsBean.getFreezeBalance());
                mKeyongEduTv.setText("￥" + resultsBean.getBalance());
                mYishiyongEduTv.setText("￥" + resultsBean.getApplyAmount());
                mShenyuEduTv.setText("￥" + resultsBean.getCurrentBalance());
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
        });
    }

    private void initView() {
        mAllEduTv = (TextView) findViewById(R.id.allEduTv);
        mBaoZhangEduTv = (TextView) findViewById(R.id.baoZhangEduTv);
        mDongjieEduTv = (TextView) findViewById(R.id.dongjieEduTv);
        mKeyongEduTv = (TextView) findViewById(R.id.keyongEduTv);
        mYishiyongEduTv = (TextView) findViewById(R.id.yishiyongEduTv);
        tvShengyuTitle = (TextView) findViewById(R.id.tvShengyuTitle);
        mShenyuEduTv = (TextView) findViewById(R.id.shenyuEduTv);
        backImg = (ImageView) findViewById(R.id.iv_message);
        titleTv = (TextView) findViewById(R.id.toolbar_center_title);
        titleTv.setText("我的额度");
        // The toolbar back icon finishes the activity; the analytics call comes after finish.
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        flRemark = (FrameLayout)findViewById(R.id.flRemark);
        rlShengYuKeyong = (RelativeLayout)findViewById(R.id.rlShengYuKeyong);
        rlYiShiyong = (RelativeLayout)findViewById(R.id.rlYiShiyong);
        rlKeyong = (RelativeLayout)findViewById(R.id.rlKeyong);
        rlBaoZhang = (RelativeLayout)findViewById(R.id.rlBaoZhang);
        // When the logged-in user's PCompanyID equals 9, the remark, used, available and coverage
        // sections are hidden and only the remaining-amount block stays, with its title changed.
        if(app.me.PCompanyID == 9) {
            flRemark.setVisibility(View.GONE);
            rlYiShiyong.setVisibility(View.GONE);
            rlKeyong.setVisibility(View.GONE);
            rlBaoZhang.setVisibility(View.GONE);
            tvShengyuTitle.setText("限额报销额度");
        }
    }
}
