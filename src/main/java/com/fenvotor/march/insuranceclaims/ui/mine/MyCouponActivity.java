/*
 * Lists the user's coupons in a RecyclerView, split into an unused/not-yet-valid group and a
 * used/expired group. queryCouponDatas posts PersonalCouponQuery and rebuilds the shared dataList
 * in place, with a header entry leading each group, then notifies the adapter that was built over
 * that same list. Tapping an unused coupon opens CouponDetailActivity for a result, and a
 * RESULT_OK reply triggers a fresh query so the redeemed coupon moves groups.
 */
package com.fenvotor.march.insuranceclaims.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.RecycleViewAdapter4Coupons;
import com.fenvotor.march.insuranceclaims.bean.resBean.CouponsBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
@ContentView(R.layout.activity_my_coupon)
public class MyCouponActivity extends ICActivity {

    private RecycleViewAdapter4Coupons myAdapter;
    /**
     * The list the adapter displays; it is only cleared and refilled, never replaced, so the
     * adapter keeps seeing current data.
     */
    private List<CouponsBean.ResultsEntity> dataList = new ArrayList<>();
    /**
     * Scratch lists that build the two groups on each reload before they are appended to dataList.
     */
    private List<CouponsBean.ResultsEntity> notUseList = new ArrayList<>();
    private List<CouponsBean.ResultsEntity> usedList = new ArrayList<>();
    //声明RecyclerView控件
    @ViewInject(R.id.recycleView_coupons)
    RecyclerView mRecycleView;
    /**
     * Matched in onActivityResult to recognise a return from CouponDetailActivity.
     */
    private static final int REQUEST_CODE = 0;//点击查看优惠券使用情况请求码

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        //初始化数据源
        queryCouponDatas();
        //init
        myAdapter = new RecycleViewAdapter4Coupons(this, dataList);
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置线性布局管理器的滑动方式为垂直滑动
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(myAdapter);
        myAdapter.setOnClickListener(new RecycleViewAdapter4Coupons.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Only coupons with UseState 1 open the detail screen; taps on other entries do
                // nothing.
                if (JudgeNullUtil.iList(dataList) && 1 == dataList.get(position).getUseState()) {//点击未使用的优惠券项,弹出详情
                    Bundle bundle = new Bundle();
                    // The entry is passed whole as a Serializable under the key that
                    // CouponDetailActivity reads back.
                    bundle.putSerializable("MY_COUPONS_DETAIL", dataList.get(position));
                    Intent intent = new Intent(MyCouponActivity.this, CouponDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void onItemLongClickListener(View view, int position) {

            }
        });

    }
    //获取我的优惠券数据
    private void queryCouponDatas() {
        CustomProgressDialog.show(this, "正在加载中，请稍后...", true, null);
        app.post("PersonalCouponQuery", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                // A null reply leaves the previous list on screen; the loading dialog has already
                // been dismissed above.
                if (json == null) {
                    return;
                }
                //因数据需要按照某种排序展示，所以将其转换成对象操作
                CouponsBean couponsBean = JSON.parseObject(json.toString(), CouponsBean.class);
                if(JudgeNullUtil.iList(dataList)) {
                    dataList.clear();
                }
                notUseList.clear();
                usedList.clear();
                if (couponsBean != null) {
                    List<CouponsBean.ResultsEntity> mList = couponsBean.getResults();
                    //添加用于展示的优惠券分组数据
                    CouponsBean.ResultsEntity resultsEntity4NotUse = new CouponsBean.ResultsEntity();
                    resultsEntity4NotUse.setUseFlag("以下为未使用/未到使用时间");
                    notUseList.add(resultsEntity4NotUse);
                    CouponsBean.ResultsEntity resultsEntity4Used = new CouponsBean.ResultsEntity();
                    resultsEntity4Used.setUseFlag("以下为已使用/已过期");
                    usedList.add(resultsEntity4Used);
                    // Worked example: results with states 2, 1, 4, 3 give dataList = [unused
                    // header, 1, 4, used header, 2, 3]. Server order is kept inside each group,
                    // states other than 1 to 4 are dropped, and an empty result list leaves
                    // dataList empty with no headers.
                    if (JudgeNullUtil.iList(mList)) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (1 == mList.get(i).getUseState() || 4 == mList.get(i).getUseState())
                                notUseList.add(mList.get(i));//未使用或未到使用有效时间的记录已有序的聚集在一起
                            else if (2 == mList.get(i).getUseState() || 3 == mList.get(i).getUseState())
                                usedList.add(mList.get(i));//已使用或已过期的记录被聚集在一起
                        }
                        dataList.addAll(notUseList);//数据源dataList中加入已分类完毕的集合
                        dataList.addAll(usedList);//加入已分类完毕的集合
                    }
                }
                // This also runs when couponsBean is null, so a failed parse shows the cleared
                // list.
                myAdapter.notifyDataSetChanged();//刷新列表
            }
        }, msg -> {
            // On request failure the message is shown and the loading dialog is closed, leaving
            // dataList unchanged.
            app.pop(MyCouponActivity.this, msg);
            CustomProgressDialog.dismissDialog();
        });
    }


    /**
     * 主要用来接收立即使用优惠券的状态变化信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return, which CouponDetailActivity sends after a successful redemption,
        // causes a reload.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            //优惠券使用后，重新获取数据
            case REQUEST_CODE:
                queryCouponDatas();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myAdapter != null) {
            // Redraws from the current dataList without fetching again.
            myAdapter.notifyDataSetChanged();//刷新列表
        }
    }
}
