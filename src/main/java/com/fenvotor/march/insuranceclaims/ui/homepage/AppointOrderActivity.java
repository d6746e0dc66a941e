/*
 * Shows an appointment-registration guide page and prepares the region list for the booking form.
 * onCreate starts the "YuYueVisitsQuery" request, injects the annotated views, wires the submit
 * button and tints the status bar. The request's success callback loads the returned page address,
 * or the built-in guide page, into the web view, reveals the submit button and fills cityList. The
 * submit button hands cityList to AppointOrderActivity2, whose area spinner treats index 0 as the
 * "please choose" entry added here. If the request fails, a warning dialog closes the screen once
 * it is confirmed.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * 预约挂号界面
 *
 */
@ContentView(R.layout.activity_appoint_order)
public class AppointOrderActivity extends ICActivity{
    /**
     * Loaded instead when the response's ValueFirstUrl is null or empty.
     */
    private String GUIDE_URL = "http://203.0.113.10:1003/Url/yuyuepeizheng/yuyueguahao.html";
    @ViewInject(R.id.wb_cloud_care)
    private WebView wb_cloud_care;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    private CustomProgressDialog mDialog = null;
    /**
     * Filled only by the request callback: a placeholder first, then the returned region names in
     * order.
     */
    private ArrayList<String> cityList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestYuYueVisit();
        ViewUtils.inject(this);
        // Starts the form screen with whatever cityList holds at the moment of the click.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointOrderActivity.this, AppointOrderActivity2.class);
                intent.putStringArrayListExtra("cityList",cityList);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so the flag is set only there; the tint
        // manager then paints the status bar in the title colour.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    private void requestYuYueVisit() {
        showDialog("正在加载中，请稍后...");
        app.post("YuYueVisitsQuery", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                pd.dismiss();
                JSONArray results = json.getJSONArray("Results");
                // Only the first result is used; an empty Results array ends the callback early,
                // so no page is loaded and this code never makes the button visible.
                JSONObject object = results.isEmpty() ? null : results.getJSONObject(0);
                if (object == null) {
                    return;
                }
                String valueFirstUrl = object.getString("ValueFirstUrl");
                if (!TextUtils.isEmpty(valueFirstUrl)) {
                    wb_cloud_care.loadUrl(valueFirstUrl);
                } else {
                    wb_cloud_care.loadUrl(GUIDE_URL);
                }
                btn_submit.setVisibility(View.VISIBLE);
                //获取地区数目，生成预约的地区列表。
                JSONArray valueFirstList = object.getJSONArray("ValueFirstList");
                // The placeholder goes first so that position 0 in the next screen's spinner means
                // no region chosen, which that screen's submit rejects. Example: ValueFirstList
                // ["A","B"] gives ["请选择地区","A","B"].
                cityList.add("请选择地区");
                if (valueFirstList.size() > 0) {
                    for (int i = 0; i < valueFirstList.size(); i++)
                        cityList.add((String) valueFirstList.get(i));
                }
            }
        }, (error) -> {
            pd.dismiss();
            // Any request error shows the region-not-open message, and confirming it closes the
            // screen.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("该地区未开通此服务，敬请期待~")
                    .setConfirmText("确定").setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finish();
            }).show();
        });
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 显示Dialog
     */
    private void showCustomDialog() {
        // Created on first show and reused until dismissCustomDialog clears it; the next show then
        // builds a fresh dialog.
        if (mDialog == null) {
            mDialog = CustomProgressDialog.createDialog(this);
            mDialog.setMessage("正在加载中……");
        }
        mDialog.show();//显示Dialog
    }

    private void dismissCustomDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
