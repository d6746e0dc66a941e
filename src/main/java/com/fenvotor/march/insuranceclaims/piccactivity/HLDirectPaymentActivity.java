/*
 * Acts as a card holder's home screen: it shows the stored real name and a welcome line, and opens
 * balance, transaction, store, nearby, fee record and password screens. onCreate sizes the logo to
 * the screen width and tints the status bar. QRcode starts a scanner for result. onActivityResult
 * passes the scanned text to getOrderInfo, which posts QRCodeScan and, depending on the returned
 * QRCodeType, opens a pharmacy or an automatic payment screen with the scan details. Requests show
 * a dialog through showDialog and close it as pd on every callback path.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenvotor.march.insuranceclaims.AddFeesActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.DrugStoreActivity;
import com.fenvotor.march.insuranceclaims.NearByDrugActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.reqBean.BalanceData;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AutoPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.util.List;

import io.github.xudaojie.qrcodelib.CaptureActivity;

@ContentView(R.layout.activity_hl_direct_payment)
public class HLDirectPaymentActivity extends ICActivity {

    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;

    @ViewInject(R.id.tv_card)
    private TextView tv_card;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Permission list handed to PermissionsActivity, with REQUEST_CODE as its request code.
     * REQUEST_QR_CODE (2) is what lets onActivityResult pick out the scanner's result.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA}; //请求所需要的全部权限
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_QR_CODE = 2;

    /**
     * Holds the text of the most recent successful scan, set in onActivityResult before the order
     * lookup starts.
     */
    private String scanContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.pukangicon);
        Display currentDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics dm2 = new DisplayMetrics();
        currentDisplay.getMetrics(dm2);
        int currentDisplayWidth = dm2.widthPixels;
        // Scales the logo to the full screen width while keeping its proportions. For example, a
        // 750x300 bitmap on a 1080-pixel-wide screen gives a ratio of 0.4 and a height of 432.
        float aspectRatio = (float) bmp.getHeight() / (float) bmp.getWidth();//获取图片宽高比
        int bmpHeigth = (int) (currentDisplayWidth * aspectRatio);//以屏幕宽度为基准，确定图片的高度
        ViewGroup.LayoutParams lps = iv_logo.getLayoutParams();
        // Changes the height on the view's existing LayoutParams object, and the new height is
        // used when the view is measured.
        lps.height = bmpHeigth;
        sharedPreferences = getSharedPreferences("personInfor", 0);
        editor = sharedPreferences.edit();

        String real_name = (String) SPUtils.getParam(this, "REAL_NAME", "");//用户名
        String id_card_number = (String) SPUtils.getParam(this, "ID_CARD_NUMBER", "");//用户身份证

        if (!TextUtils.isEmpty(real_name)) tv_name.setText(real_name);
        // When an ID card number is stored, the card label shows the welcome text rather than a
        // card number.
        if (!TextUtils.isEmpty(id_card_number)) {
            JSONObject data = new JSONObject();
            data.put("IDCardNo", id_card_number);
            tv_card.setText("欢迎使用瀚银通");
        }

        // FLAG_TRANSLUCENT_STATUS exists from API 19. The tint manager below then colours the area
        // behind the now translucent status bar with R.color.p00.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 状态栏着色
        tintManager.setStatusBarTintResource(R.color.p00);

        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * Each handler takes the clicked View, the signature used for click handlers named in a
     * layout, and opens its screen through app.coverBy.
     */
    public void yue(View view) {
        app.coverBy(HLDirectPaymentActivity.this, HanLianBalance.class);
    }

    public void jiaoyi(View view) {
        app.coverBy(HLDirectPaymentActivity.this, HanLianDealActivity.class);
    }

    public void yaodian(View view) {
        app.coverBy(HLDirectPaymentActivity.this, DrugStoreActivity.class);
    }

    public void fujin(View view) {
        // Opens the nearby screen through coverByType, passing 10011 as the type value.
        app.coverByType(HLDirectPaymentActivity.this, NearByDrugActivity.class, 10011);
    }

    /**
     * 瀚银通加费记录
     *
     * @param v
     */
    public void skip2AddFeesRecord(View v) {
        app.coverBy(HLDirectPaymentActivity.this, AddFeesActivity.class);
    }


    /**
     * 瀚银通密码重置
     *
     * @param v
     */
    public void dealPasswordClick(View v) {
        app.coverBy(HLDirectPaymentActivity.this, DealPasswordActivity.class);
    }


    public void QRcode(View view) {// 扫一扫
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Sets or clears only the translucent status bit and leaves the other window flags unchanged.
     * The flags take effect only when they are written back with setAttributes.
     */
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

    //获取汉联卡余额
    private void getHanLianBalance(JSONObject data) {
        // Posts QueryConsumerBalance and shows the first result's card number with its first six
        // characters replaced. For example, "6212345678901234" becomes "******5678901234". An
        // empty card number leaves the label unchanged.
        showDialog("正在获取数据");
        app.post("QueryConsumerBalance", data, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                HanLianBalanceBean response = JSON.parseObject(json.toString(), HanLianBalanceBean.class);
                List<BalanceData> results = response.getResults();
                String cardNO = results.get(0).getCardNo();
                if (cardNO != null && !cardNO.isEmpty()) {
                    String s = cardNO.substring(6);
                    cardNO = "******" + s;
                    tv_card.setText(cardNO);
                }
                pd.dismiss();
            }
        }, error -> pd.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scanner, identified by REQUEST_QR_CODE, is acted on.
        // The scanner returns its text in the "result" extra.
        if (resultCode == RESULT_OK) {// 二维码扫描
            if (requestCode == REQUEST_QR_CODE && data != null) {
                String result = data.getStringExtra("result");
                scanContent = result;
                getOrderInfo(result);
            }
        }
    }

    //获取扫码后信息，并跳转到相应界面
    private void getOrderInfo(String qrcodeContext) {
        // An empty scan returns before any dialog opens, so nothing is left showing.
        if (TextUtils.isEmpty(qrcodeContext))
            return;
        showDialog("正在加载中，请稍后...");
        JSONObject data = new JSONObject();
        data.put("QRCodeContext", qrcodeContext);
        String action = "QRCodeScan";
        app.post(action, data, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // Dismissing first means every early return below still leaves no dialog open.
                pd.dismiss();
                JSONArray results = json.getJSONArray("Results");
                // Only the first entry in Results is used. If it is null, the method returns
                // without opening anything.
                JSONObject js = results.getJSONObject(0);
                if (js == null)
                    return;
                String qrCodeType = js.getString("QRCodeType");
                QRCodeScanBean b = new QRCodeScanBean();
                //下面两个字段保存商户的信息不要随意更改
                b.setMerchantName(js.getString("MerchantName"));
                b.setShopName(js.getString("ShopName"));

                // PayAmount arrives as a string and is converted to a double for the bean.
                b.setPayAmount(Double.valueOf(js.getString("PayAmount")));
                b.setQRCodeType(js.getString("QRCodeType"));
                b.setQRCodeContent(qrcodeContext);
                Intent i = null;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", b);
                bundle.putString("QRCodeContext", qrcodeContext);
                // "DrugStore" opens PharmacyPayActivity and "AMM" opens AutoPayActivity. Both
                // receive the bean under "bean" and the raw scan text under "QRCodeContext". Any
                // other type returns without opening a screen.
                if (qrCodeType.equals("DrugStore")) { // 药店消费
                    i = new Intent(HLDirectPaymentActivity.this, PharmacyPayActivity.class);
                } else if (qrCodeType.equals("AMM")) {
                    i = new Intent(HLDirectPaymentActivity.this, AutoPayActivity.class);
                }
                if (i == null)
                    return;
                i.putExtras(bundle);
                startActivity(i);
            }
        }, error -> {
            // A failed lookup shows the not_app_qr message and closes the dialog.
            app.pop(HLDirectPaymentActivity.this, R.string.not_app_qr);
            pd.dismiss();
        });
    }
}
