/*
 * Lets an insured person bind a buyer account name and buy one coupon, then hands payment to
 * TianMaoPayWebActivity. Loading is a chain: authRequest asks the server for any bound buyer, its
 * reply calls getCouponData, and that reply feeds setCouponData, which fills the RecyclerView and
 * its header and footer. mTaoBaoUserNick, selectedCouponId and useEndTime are shared between these
 * callbacks, the item-tap handler and buyCoupon. Buying goes through buyCoupon's checks and
 * confirmation dialog to buy(), which opens the pay screen for a result. onResume repeats the
 * chain after the first successful load, so the screen refreshes when the user comes back from
 * paying or from the shop.
 */
package com.fenvotor.march.insuranceclaims.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.TaoBaoCouponAdapter;
import com.fenvotor.march.insuranceclaims.bean.TmCouponBean;
import com.fenvotor.march.insuranceclaims.dialog.CommonDialog;
import com.fenvotor.march.insuranceclaims.dialog.TaoBaoBuyCouponDialog;
import com.fenvotor.march.insuranceclaims.piccactivity.TianMaoPayWebActivity;
import com.fenvotor.march.insuranceclaims.util.MenuUtil;
import com.fenvotor.march.insuranceclaims.util.MoneyUtils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

public class TianMaoCouponActivity extends NewBaseActivity implements View.OnClickListener {
    private FrameLayout flBack;
    private TextView tvUsed;
    private RecyclerView rvCoupon;
    private TextView tvBuy;
    private TextView tvMoney;
    private TextView tvHint;

    private App app;
    private ImageView ivHeaderBg;
    private TextView tvLoginHint;
    private LinearLayout llLogin;
    private TextView tvLoginName;
    private ImageView ivLoginArrow;
    private CheckBox cbCouponMore;
    private LinearLayout Shop;
    private ImageView ivUsedDirection;
    private TextView tvCouponDirection;
    private TaoBaoCouponAdapter couponAdapter;
    /**
     * Id of the tapped coupon that buy() sends; it stays empty until a tap is accepted by the item
     * handler.
     */
    private String selectedCouponId = "";
    /**
     * Set to false only when an auth reply arrives, so the onResume that follows onCreate does not
     * send a second request while initData's request is still pending.
     */
    private boolean isFirstLoad = true;
    /**
     * Empty or null means no buyer is bound: the login row stays clickable, the hint is hidden,
     * and buyCoupon refuses to continue.
     */
    private String mTaoBaoUserNick;
    private String useEndTime;

    /**
     * Result codes the pay screen returns; onActivityResult acts only on USE and BACK.
     */
    public static final int PAY_RESULT_USE_CODE = 0x1011;
    public static final int PAY_RESULT_BUY_CODE = 0x1012;
    public static final int PAY_RESULT_BACK_CODE = 0x1013;
    private final int PAY_REQUEST_CODE = 0x1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_mao_coupon);
        app = (App)getApplication();
        initView();
        initData();
    }

    private void initView() {
        flBack = (FrameLayout) findViewById(R.id.fl_back);
        tvUsed = (TextView) findViewById(R.id.tv_used);
        rvCoupon = (RecyclerView) findViewById(R.id.rv_coupon);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvHint = (TextView) findViewById(R.id.tv_hint);

        flBack.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvUsed.setOnClickListener(this);
    }

    private void initData() {
        RichText.initCacheDir(this);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        couponAdapter = new TaoBaoCouponAdapter(new ArrayList<>());
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_tm_coupon_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_tm_coupon_footer, null);
        initHeaderView(headerView);
        initFooterView(footerView);
        couponAdapter.addHeaderView(headerView);
        couponAdapter.addFooterView(footerView);
        rvCoupon.setAdapter(couponAdapter);

        // The code reads position as an index into the data list, but setSelectPosition gets one
        // more, matching the single header view; tapping the first coupon gives data index 0 and
        // select position 1.
        couponAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            TmCouponBean.CouponInfo couponInfo = couponAdapter.getData().get(position);
            TaoBaoCouponAdapter couponAdapter = (TaoBaoCouponAdapter) adapter;
            // getCouponStatus holds the flag setCouponData passes to setData, so taps are ignored
            // while buying is paused or the limit is reached, and also for any coupon whose CanBuy
            // is false.
            if (couponAdapter.getCouponStatus() && couponInfo.CanBuy) {
                selectedCouponId = couponInfo.Id;
                useEndTime = couponInfo.UseEndTime;
                couponAdapter.setSelectPosition(position + 1);
                tvMoney.setText(MoneyUtils.formatMoney(couponAdapter.getData().get(position).Amount));
            }
        });

        // An empty nick leaves TbUserNick out of the request, so the server only reports any buyer
        // already bound.
        authRequest("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("天猫医药买券页"));
        if (!isFirstLoad) authRequest("");
    }

    private void initFooterView(View footerView) {
        cbCouponMore = (CheckBox) footerView.findViewById(R.id.cb_coupon_more);
        ivUsedDirection = (ImageView) footerView.findViewById(R.id.iv_used_direction);
        tvCouponDirection = (TextView) footerView.findViewById(R.id.tv_coupon_direction);
        Shop = (LinearLayout) footerView.findViewById(R.id.tv_to_shop);

        cbCouponMore.setOnClickListener(this);
        Shop.setOnClickListener(this);
    }

    private void initHeaderView(View headerView) {
        ivHeaderBg = (ImageView) headerView.findViewById(R.id.iv_header_bg);
        tvLoginHint = (TextView) headerView.findViewById(R.id.tv_login_hint);
        llLogin = (LinearLayout) headerView.findViewById(R.id.ll_login);
        tvLoginName = (TextView) headerView.findViewById(R.id.tv_login_name);
        ivLoginArrow = (ImageView) headerView.findViewById(R.id.iv_login_arrow);
        llLogin.setOnClickListener(this);
    }

    private void authRequest(String tbUserNick) {
        JSONObject json = new JSONObject();
        json.put("InsuredId", app.InsuredID);
        json.put("IdCardNo", app.IDCardNo);
        // The nick is sent only when binding a new buyer from the confirmation dialog.
        if (!TextUtils.isEmpty(tbUserNick)) {
            json.put("TbUserNick", tbUserNick);
        }

        app.post("/json/reply/CouponAppTaoBaoUserRequest", json, results -> {
            if (results != null) {
                // Only the first entry of Results is read.
                JSONObject data = (JSONObject) results.getJSONArray("Results").get(0);
                mTaoBaoUserNick = data.getString("TbUserNick");
                // Without a bound buyer, the coupon list is requested with an empty IdCardNo
                // instead of the user's number.
                getCouponData(TextUtils.isEmpty(mTaoBaoUserNick) ? "" : app.IDCardNo);
                tvLoginHint.setVisibility(TextUtils.isEmpty(mTaoBaoUserNick) ? View.GONE : View.VISIBLE);
                if (TextUtils.isEmpty(mTaoBaoUserNick)) {
                    llLogin.setEnabled(true);
                } else {
                    tvLoginName.setText("购买人: " + mTaoBaoUserNick);
                    ivLoginArrow.setVisibility(View.GONE);
                    // Once a buyer is bound, the login row is disabled, so the name cannot be
                    // changed from this screen.
                    llLogin.setEnabled(false);
                }
                isFirstLoad = false;
            }
        }, errorMsg -> {
            ToastUtils.showShort(errorMsg);
        });
    }

    private void getCouponData(String idCardNo) {
        JSONObject json = new JSONObject();
        json.put("IdCardNo", idCardNo);
        app.post("/json/reply/CouponActivityRequest", json, results -> {
            if (results != null) {
                // The first result is turned back into text and parsed into a TmCouponBean.
                setCouponData(JSONObject.parseObject(results.getJSONArray("Results").getJSONObject(0).toString(), TmCouponBean.class));
            }
        }, errorMsg -> {
            ToastUtils.showShort(errorMsg);
        });
    }

    private void buy() {
        JSONObject json = new JSONObject();
        json.put("CouponId", selectedCouponId);
        json.put("IdCardNo", app.IDCardNo);
        // Each order is always for exactly one coupon.
        json.put("Number", 1);
        json.put("InsuredId", app.InsuredID);
        json.put("InsuredName", app.InsuredName);

        app.post("/json/reply/CouponBuyHistroyRequest", json, results -> {
            if (results != null) {
                // The order's Data object travels to the pay screen as a JSON string under
                // "arg_key_data", and the pay address under "url"; the outcome comes back in
                // onActivityResult.
                JSONObject jsonObject = results.getJSONObject("Data");
                String url = results.getString("PayUrl");
                Intent payIntent = new Intent(this, TianMaoPayWebActivity.class);
                payIntent.putExtra("arg_key_data", jsonObject.toString());
                payIntent.putExtra("url", url);
                startActivityForResult(payIntent, PAY_REQUEST_CODE);
            }
        }, errorMsg -> ToastUtils.showShort(errorMsg));
    }

    private void setCouponData(TmCouponBean data) {
        // The amount resets to 0 on every reload, even though selectedCouponId keeps its last
        // value.
        tvMoney.setText("0");
        RichText.from(data.UseDirection).bind(this).into(tvCouponDirection);
        Glide.with(this).load(data.UseDirectionIcon).error(R.drawable.tm_used_direction).into(ivUsedDirection);
        Glide.with(this).load(data.BannerIcon).error(R.drawable.tm_header_bg).into(ivHeaderBg);

        // Only one of three states applies: Status "0" pauses buying, a bound buyer whose
        // ActivityCanBuy is false has hit the limit, and any other case allows buying. The second
        // argument to setData is the flag the tap handler checks.
        if (data.Status.equals("0")) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("活动正在升级更新中，暂停购买");
            tvBuy.setEnabled(false);
            couponAdapter.setData(data.couponList, false);
        } else if (!TextUtils.isEmpty(mTaoBaoUserNick) && !data.ActivityCanBuy) {
            tvHint.setText("该批次优惠劵您购买太多啦，请先去使用哦");
            tvHint.setVisibility(View.VISIBLE);
            tvBuy.setEnabled(false);
            couponAdapter.setData(data.couponList, false);
        } else {
            tvHint.setVisibility(View.GONE);
            tvBuy.setEnabled(true);
            couponAdapter.setData(data.couponList, true);
        }

        // The more/collapse toggle appears only when there are more than three coupons; with 4 it
        // shows, with 3 it is hidden.
        if (data.couponList.size() > 3) {
            cbCouponMore.setVisibility(View.VISIBLE);
        } else {
            cbCouponMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_used:
            case R.id.tv_to_shop:
                MenuUtil.openTaoBaoShop(this);
                break;
            case R.id.ll_login:
                auth();
                break;
            case R.id.cb_coupon_more:
                //收起和全部
                couponAdapter.setMoreStatus(!couponAdapter.isMore());
                cbCouponMore.setChecked(!couponAdapter.isMore());
                cbCouponMore.setText(couponAdapter.isMore() ? "更多" : "收起");
                break;
            case R.id.tv_buy:
                buyCoupon();
                break;
        }
        // Every click is recorded after it is handled, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void buyCoupon() {
        // A bound buyer is checked before a selected coupon, so an unbound user sees the buyer
        // message first.
        if (TextUtils.isEmpty(mTaoBaoUserNick)) {
            ToastUtils.showShort("请先填写购买人");
            return;
        }
        // A select position of -1 means no coupon has been chosen yet.
        if (couponAdapter.getSelectPosition() == -1) {
            ToastUtils.showShort("请选择优惠劵");
            return;
        }
        // The confirmation text is HTML that highlights the buyer name and the end date copied
        // from the last tapped coupon.
        TaoBaoBuyCouponDialog taoBaoBuyCouponDialog = TaoBaoBuyCouponDialog.newInstance("<font color=\"#212121\">优惠劵将发放至淘宝账号</font>" +
                "<font color=\"#ff6666\">" + mTaoBaoUserNick + "</font><font color=\"#212121\">，不支持退换，请在</font>" +
                "<font color=\"#ff6666\">" + useEndTime + "</font><font color=\"#212121\">前使用，过期作废。</font>");
        taoBaoBuyCouponDialog.setListener(() -> {
            SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("天猫医药-点击确认购买按钮"));
            buy();
        });
        taoBaoBuyCouponDialog.show(getSupportFragmentManager(), "");
    }

    //购买人
    private void auth() {
        // Plain stand-in for the Taobao account sign-in: the buyer's Taobao account name is typed in,
        // and the binding dialog takes it from there.
        final EditText etNick = new EditText(this);
        etNick.setHint("淘宝账号");
        new AlertDialog.Builder(this).setTitle("填写购买人").setView(etNick)
                .setPositiveButton("确定", (dialog, which) -> {
                    String nick = etNick.getText().toString().trim();
                    // Input is trimmed, and blank input closes the dialog without doing anything.
                    if (!TextUtils.isEmpty(nick)) authDialog(nick);
                })
                .setNegativeButton("取消", null).show();
    }

    private void authDialog(final String userNick) {
        // The left button ("我再想想") calls logout; the right button ("确定授权") sends the name to the
        // server through authRequest, whose reply reloads the coupons for the newly bound buyer.
        CommonDialog dialog = CommonDialog.newInstance("确定授权淘宝账号“" + userNick + "”购买优惠劵吗？确定后无法更换，请谨慎选择。", "我再想想", "确定授权", false);
        dialog.setListener(new CommonDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                logout();
            }

            @Override
            public void onRightClick() {
                authRequest(userNick);
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    public void logout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the pay screen are handled. USE stores the is_buy_tb_coupon flag and
        // opens the shop, and BACK closes this screen. Any other code leaves the screen open, and
        // onResume then refreshes it.
        if (requestCode == PAY_REQUEST_CODE) {
            switch (resultCode) {
                case PAY_RESULT_USE_CODE:
                    SPUtils.getInstance().put("is_buy_tb_coupon", true);
                    MenuUtil.openTaoBaoShop(this);
                    break;
                case PAY_RESULT_BACK_CODE:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what RichText bound to this activity through bind(this) in setCouponData.
        RichText.clear(this);
    }
}
