/*
 * Shows the signed-in user's payment QR code. For PCompanyID 149, onCreate hides the code panel
 * and shows an amount form. Its Next button either opens HaikanweishiInfoUploadActivity or shows
 * the code. For any other company the code is fetched at once. showCode posts the user's IDCardNo
 * to TPARegisterUnionCard and passes Mkt_Code to getPayCode, which renders a screen-width QR
 * bitmap. A MyHandler message one second later puts that bitmap in the ImageView. The toolbar's
 * right text and each HaikanSubmitOk event on EventBus (registered in onCreate, unregistered in
 * onDestroy) also rerun showCode.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altetra.entity.HaikanSubmitOk;
import com.altetra.view.HaikanweishiInfoUploadActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.EncodingUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCodeActivity extends BaseToolBarActivity{

    private static final String TAG = PayCodeActivity.class.getSimpleName();
    /**
     * Filled in onCreate; getPayCode uses index 0 as both the width and the height of the QR
     * image.
     */
    private float[] screenSize;
    /**
     * Written by getPayCode and read later by MyHandler, so the bitmap shown is the one from the
     * latest completed request.
     */
    private Bitmap qrCodeBitmap;
    private final static int SUCCESS = 0;
    @ViewInject(R.id.iv_invate_qrcode)
    ImageView mQRCode;
    @ViewInject(R.id.moneyEd)
    EditText moneyEd;
    @ViewInject(R.id.zhognmianLayout)
    LinearLayout zhognmianLayout;
    @ViewInject(R.id.layout)RelativeLayout layout;
    @ViewInject(R.id.onNext)
    Button onNext;
    /**
     * Holds the last parsed amount; unparseable input resets it to 0, so the money<=0 check
     * rejects it.
     */
    private double money=0;
    private String cardNo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops calling onSignBack after the
        // activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @ViewInject field is used, such as mQRCode in the log line and
        // onNext below.
        ViewUtils.inject(this);
        getToolbarTitle().setText("付款码");
        TextView rightText = getRightText();
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("刷新");

        // Tapping the right text repeats the whole request, so each tap fetches and redraws a
        // fresh code.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        EventBus.getDefault().register(this);
        screenSize = Util.getScreenSize(PayCodeActivity.this);
        Log.e(TAG, "width:"+screenSize[0]+"height:"+mQRCode.getHeight());
        onNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Examples traced through the checks: "" and "abc" (parse fails, money becomes 0)
                // show the prompt. "-5" also shows the prompt. "250" calls showCode.
                String mon=moneyEd.getText().toString().trim();
                if(mon==null){
                    app.pop(PayCodeActivity.this,"请输入金额");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else if(mon.length()==0){
                    app.pop(PayCodeActivity.this,"请输入金额");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;

                }else{
                    try{
                        money=Double.parseDouble(mon);
                    }catch(NumberFormatException e){
                        money=0;
                    }
                    if(money<=0){
                        app.pop(PayCodeActivity.this,"请输入金额");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                // Amounts of 10000 or more, e.g. "10000", open the upload screen with flag true
                // instead of calling showCode here.
                if(money>=10000){
                    Intent intPa=new Intent(PayCodeActivity.this, HaikanweishiInfoUploadActivity.class);
                    intPa.putExtra("flag",true);
                    startActivity(intPa);
                }else {
                    showCode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // In this branch nothing is requested until Next is pressed. Every other company goes
        // straight to the code.
        if(app.me.PCompanyID==149){
            layout.setVisibility(View.GONE);
            zhognmianLayout.setVisibility(View.VISIBLE);

        }else {
            showCode();
        }
    }

    /**
     * Delivered on the main thread, so showCode can open dialogs and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignBack(HaikanSubmitOk ok){
        showCode();
    }
    private void showCode() {
        // The dialog is shown with false before the request, and both the success and error
        // callbacks dismiss it.
        CustomProgressDialog.show(PayCodeActivity.this, "请稍候...", false, null);
        JSONObject params = new JSONObject();
        params.put("IDCardNo", app.me.IDCardNo);
        app.post("TPARegisterUnionCard", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject obj) {
                CustomProgressDialog.dismissDialog();
                // An absent or empty Mkt_Code sends getPayCode down its warning branch, because
                // TextUtils.isEmpty treats null as empty.
                String code=obj.getString("Mkt_Code");
                getPayCode(code);
            }
        }, error->{
            CustomProgressDialog.dismissDialog();
            app.pop(PayCodeActivity.this, "出错了");
        });

    }

    /**
     * 将查询到的付款码生成二维码
     * @param code 付款码内容
     */
    private void getPayCode(String code){
        if(!TextUtils.isEmpty(code)){
            String url = code;
            CustomProgressDialog.show(PayCodeActivity.this, "正在加载中，请稍后...", true, null);

            // The square side is the screen width cast to int, and the launcher icon is passed in
            // as the logo bitmap.
            qrCodeBitmap = EncodingUtils.createQRCode(url, (int)screenSize[0], (int)screenSize[0],
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            // The second dialog stays up until this message arrives 1000 ms later. The handler
            // then dismisses it and sets the image.
            new MyHandler(PayCodeActivity.this).sendEmptyMessageDelayed(SUCCESS, 1000);
        }else{
            // With no code to show, confirming the warning dismisses it and finishes the activity.
            new SweetAlertDialog(PayCodeActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("很抱歉，贵司尚未开通瀚银通直付功能~")
                    .setConfirmText("确定")
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismiss();
                        finish();
                    })
                    .show();
        }
    }
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_pay_code;
    }

    /**
     * Holds the activity weakly. If it has been collected, the message is passed to the base
     * Handler and nothing is drawn.
     */
    private class MyHandler extends Handler {
        private final WeakReference<PayCodeActivity> mActivity;

        public MyHandler(PayCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayCodeActivity activity = mActivity.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case SUCCESS:
                    CustomProgressDialog.dismissDialog();
                    mQRCode.setImageBitmap(qrCodeBitmap);
                    break;
                default:
                    break;
            }
        }
    }

}
