/*
 * Shows one coupon passed in by the list screen and lets the user redeem it. onCreate reads the
 * serialized coupon from the "MY_COUPONS_DETAIL" extra into fields and fills the rules, amount and
 * validity-period views. btnUseNow then asks for confirmation, reveals the coupon code and posts a
 * CouponDetailUpdate request built from the stored couponDetailID. On a success reply it sets
 * RESULT_OK, which is the signal MyCouponActivity waits for before reloading its list.
 */
package com.fenvotor.march.insuranceclaims.ui.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.CouponsBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DialogInterfaceJunl;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;
import com.fenvotor.march.insuranceclaims.util.SnackbarUtil;

/**
 * 优惠券 详情项(包括 优惠券类型，使用时间，优惠券信息，优惠券使用状态）
 * <p>
 * 在点击 立即使用 按钮之后 优惠券编号 方显出来；
 */
public class CouponDetailActivity extends ICActivity {
    TextView tvCouponType;
    TextView tvUseTime;
    TextView tvCouponCode;
    TextView tvRules;
    private Button btnUse;
    private String couponRules;//使用规则
    private int amountType;//优惠券 金额类型
    private long beginTime;//使用开始时间
    private long endTime;//使用结束时间
    private String couponCode;//优惠券编号
    private int couponDetailID;//优惠券记录表ID
    private long useTime;//使用时间
    /**
     * Filled only from the intent extra; when the extra is missing, every field above keeps its
     * Java default (null strings, zero numbers).
     */
    private CouponsBean.ResultsEntity data;//优惠券的详情项

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        tvCouponType = (TextView) findViewById(R.id.tv_mycoupon_type);
        tvUseTime = (TextView) findViewById(R.id.tv_mycoupon_use_time);
        tvCouponCode = (TextView) findViewById(R.id.tv_mycoupon_code);
        tvRules = (TextView) findViewById(R.id.tv_mycoupon_rules);
        btnUse = (Button) findViewById(R.id.btn_mycoupon_use);
        //判断系统版本，修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Colours the status bar area with mycoupon_purse so it matches this screen.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.mycoupon_purse);

        try {
            // The key must match the one MyCouponActivity puts into the bundle; if a different
            // type is stored under it, the ClassCastException is caught below.
            data = (CouponsBean.ResultsEntity) getIntent().getSerializableExtra("MY_COUPONS_DETAIL");
            if(data != null){
                beginTime = data.getBeginTime();//使用开始时间
                endTime = data.getEndTime();//使用结束时间
                amountType = (int) data.getAmount();// 优惠券 金额类型
                couponCode = data.getCouponCode();//优惠券编号
                couponDetailID = data.getCouponDetailID();//优惠券记录表ID
                useTime = data.getUseTime();//使用时间
                couponRules = data.getUseRule();//使用规则
            }else {
                app.pop(this,"服务器开小差了，请重试...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lines run even when data was null or an exception was caught, and in that case the
        // views are filled from the default field values.
        tvRules.setText("使用规则：" + couponRules);
        tvCouponType.setText(amountType + getResources().getString(R.string.coupon_amount));
        // Both bounds are formatted by JunlUtils.timeStrToSecond and joined as "begin~end".
        tvUseTime.setText(getResources().getString(R.string.use_time) + JunlUtils.timeStrToSecond(beginTime) + "~" + JunlUtils.timeStrToSecond(endTime));
    }

    //使用立即使用 btn 点击事件
    public void btnUseNow(View view) {
        // The View argument is not read; nothing changes until the user confirms the dialog, and
        // cancelling does nothing.
        JunlUtils.showDialog(this, getResources().getString(R.string.use_it_now), "确定", "取消", new DialogInterfaceJunl() {
            @Override
            public void onPositiveClick() {
                //现将优惠券编号暴露出来,
                // 就是先将中间显示名称的那个view 替换成优惠券编号（在一开始的时候该TextView是隐藏的，这里点击立即使用的时候 再给它显示出来）
                tvCouponCode.setText("优惠券码：" + couponCode);
                // The code is made visible before the server answers, so it stays shown whatever
                // the update request returns.
                tvCouponCode.setVisibility(View.VISIBLE);
                //使用 我的优惠券 每一条的‘优惠券编号’信息
                JSONObject params = new JSONObject();
                params.put("CouponDetailID", couponDetailID);//优惠券记录表ID
                params.put("UseState", 2);//使用状态 1：未使用 2：已使用 3：已过期 4：未到有效期
                params.put("UseTime", JunlUtils.getCurrentTime("-"));//使用时间（用户点立即使用时）
                app.post("CouponDetailUpdate", params, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        if (json != null) {
                            // Only Code "0" is treated as success; a non-null reply with any other
                            // Code leaves the screen as it is.
                            if ("0".equals(json.getString("Code"))) {//使用成功
                                SnackbarUtil.ShortSnackbar(findViewById(R.id.llayout_mycoupon),"已使用", 1);
                                // The RESULT_OK set next makes MyCouponActivity.onActivityResult
                                // query again, so the coupon moves into the used group; making
                                // btnUse unclickable stops a second update from this screen.
                                app.pop(CouponDetailActivity.this,"优惠券使用成功");
                                //点击立即使用后,优惠券状态由未使用变成已使用(所以要往上一个界面传递数据.
                                // 即立即使用成功后,再跳转到上个界面时,自动刷新adapter)
                                setResult(RESULT_OK);
                                //btn不可点
                                btnUse.setClickable(false);
                            }
                        } else {
                            app.pop(CouponDetailActivity.this,R.string.Global_server_error);
                        }
                    }
                }, s -> app.pop(CouponDetailActivity.this,s));
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    /**
     * Sets or clears only the translucent-status bit and leaves other window flags untouched; the
     * change takes effect only once the modified LayoutParams are passed back through
     * setAttributes. It is always called with true here.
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


}
