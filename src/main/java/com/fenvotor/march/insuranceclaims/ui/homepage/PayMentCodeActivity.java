/*
 * Uses the same layout as PayCodeActivity but shows a code only after a HaikanSubmitOk event.
 * onCreate injects the views, sets the title, reads the screen size and registers on EventBus. It
 * makes no request. onSignBack calls showCode, which posts AuthID and the entered money to
 * ChinaDFBackMoney. On success it chains to getPayCode, which posts HY_TPA_TOKEN to
 * GetInsuredClaimInfo and encodes Result as a screen-width QR bitmap. A MyHandler message one
 * second later shows the bitmap. Either request's failure dismisses the dialog and shows a popup.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altetra.entity.HaikanSubmitOk;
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

public class PayMentCodeActivity extends BaseToolBarActivity{

    /**
     * Used only by the size log in onCreate.
     */
    private static final String TAG = PayMentCodeActivity.class.getSimpleName();
    private float[] screenSize;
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
     * Rewritten on every showCode call from the current money field text.
     */
    private double money=0;
    private String cardNo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the use of mQRCode in the log below and of every injected view in showCode.
        ViewUtils.inject(this);
        getToolbarTitle().setText("付款码");

        // Registers so that onSignBack receives HaikanSubmitOk. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Index 0, the screen width, later sets both sides of the QR bitmap.
        screenSize = Util.getScreenSize(PayMentCodeActivity.this);
        Log.e(TAG, "width:"+screenSize[0]+"height:"+mQRCode.getHeight());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignBack(HaikanSubmitOk ok){
        showCode();
    }
    /**
     * Switches to the code panel, then posts AuthID and money to ChinaDFBackMoney. Money is read
     * from the money field, and is sent as 0 when the field holds no valid number.
     */
    private void showCode() {
        // Forces the code panel visible and the amount form hidden, whichever was showing before
        // the event arrived.
        layout.setVisibility(View.VISIBLE);
        zhognmianLayout.setVisibility(View.GONE);
        CustomProgressDialog.show(PayMentCodeActivity.this, "请稍候...", false, null);
        try {
            // For "12.5" the request carries 12.5. For "", parseDouble throws and the catch sets
            // money to 0.
            money = Double.parseDouble(moneyEd.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        JSONObject params = new JSONObject();
        params.put("AuthID", App.AuthID);
        params.put("Money", money);
        // The success reply's contents are not read. Reaching this callback is what moves the flow
        // on to getPayCode.
        app.post("ChinaDFBackMoney", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject obj) {
                CustomProgressDialog.dismissDialog();
                getPayCode();
            }
        }, error->{
            CustomProgressDialog.dismissDialog();
            app.pop(PayMentCodeActivity.this, "出错了");
        });
    }

    /**
     * 查询付款码并生成二维码
     */
    private void getPayCode(){
        JSONObject params = new JSONObject();
        params.put("Token", app.HY_TPA_TOKEN);
        // The cast picks the App.CallbackJson type for this lambda, so it receives the reply as a
        // JSONObject.
        app.post("GetInsuredClaimInfo", params, (App.CallbackJson) response -> {
            CustomProgressDialog.dismissDialog();
            String code=response.getString("Result");
            // This cancelable dialog stays up until MyHandler dismisses it one second later.
            CustomProgressDialog.show(PayMentCodeActivity.this, "正在加载中，请稍后...", true, null);
            qrCodeBitmap = EncodingUtils.createQRCode(code, (int)screenSize[0], (int)screenSize[0],
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            new MyHandler(PayMentCodeActivity.this).sendEmptyMessageDelayed(SUCCESS, 1000);
        }, error -> {
            CustomProgressDialog.dismissDialog();
            // The error value from app.post is passed straight to the popup as its message.
            app.pop(PayMentCodeActivity.this,error);
        });

    }
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_pay_code;
    }

    /**
     * Holds the activity weakly. On SUCCESS it dismisses the loading dialog and puts qrCodeBitmap
     * into mQRCode.
     */
    private class MyHandler extends Handler {
        private final WeakReference<PayMentCodeActivity> mActivity;

        public MyHandler(PayMentCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayMentCodeActivity activity = mActivity.get();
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
