/*
 * Shows a shop passed in by switch2Update and lets the user edit its address. It also lets them
 * choose between the shop's stored coordinates and the device's, then posts both to the
 * "UpdateSearchShops" service. initViews fills the labels and sets longitud and latitude to the
 * shop's values. The two toggle handlers flip the choice and copy the chosen pair into those
 * strings, and btnCommit sends whatever they hold at that moment. The check and myCheck flags
 * start true, and every handler sets both to the same value, so they always agree.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemQueryShops;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class UpdateShopActivity extends ICActivity {
    /**
     * Bundle keys shared by switch2Update, which writes the extras, and initViews, which reads
     * them.
     */
    private static final String MY_LATITUDE = "MY_LATITUDE";
    private static final String MY_LONGITUD = "MY_LONGITUD";
    private static final String SHOP_INFO = "SHOP_INFO";
    private TextView tvShopName;
    private TextView tvAddress;
    private TextView tvCity;
    private TextView tvBussiness;
    private TextView tvLongitud;
    private TextView tvlatitude;
    private TextView tvMyLongitud;
    private TextView tvMylatitude;
    private TextView tvTel;

    private TextView tvCheck;
    private TextView tvMyCheck;
    private ImageView ivCheck;
    private ImageView ivMyCheck;
    private EditText etInputAddress;
    // 我的经纬度
    private double myLongitud = 0.0;
    /**
     * A value of 0.0 in both device fields means no location was supplied; the display and toggle
     * code test for it.
     */
    private double myLatitude = 0.0;
    /**
     * Coordinates that btnCommit sends. They hold either the shop's strings or String.valueOf of
     * the device doubles, so 121.5 becomes "121.5".
     */
    private String longitud = "";
    private String latitude = "";
    /**
     * check true means the shop's coordinates are selected; myCheck true means the device's are
     * not selected.
     */
    boolean check = true;
    boolean myCheck = true;


    private ItemQueryShops mShopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shop);
        initViews();

    }

    private void initViews() {

        tvShopName = (TextView) findViewById(R.id.tv_update_shopname);
        tvAddress = (TextView) findViewById(R.id.tv_update_address);
        tvCity = (TextView) findViewById(R.id.tv_update_city);
        tvBussiness = (TextView) findViewById(R.id.tv_update_bussiness);
        tvTel = (TextView) findViewById(R.id.tv_update_tel);
        tvLongitud = (TextView) findViewById(R.id.tv_shop_longitud);
        tvlatitude = (TextView) findViewById(R.id.tv_shop_latitude);
        tvMyLongitud = (TextView) findViewById(R.id.tv_shop_mylongitud);
        tvMylatitude = (TextView) findViewById(R.id.tv_shop_mylatitude);
        etInputAddress = (EditText) findViewById(R.id.et_input_address);

        tvCheck = (TextView) findViewById(R.id.tv_check);
        tvMyCheck = (TextView) findViewById(R.id.tv_mycheck);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        ivMyCheck = (ImageView) findViewById(R.id.iv_mycheck);

        // Without a shop extra the method returns early, and the labels stay as laid out.
        mShopInfo = (ItemQueryShops) getIntent().getSerializableExtra(SHOP_INFO);

        if (mShopInfo == null) {
            return;
        }

        tvShopName.setText(mShopInfo.getShopName());
        tvBussiness.setText("所属商家：" +mShopInfo.getShopMerchantName());
        // A missing or empty phone leaves only the label prefix.
        if (!TextUtils.isEmpty(mShopInfo.getShopPhone())) {
            tvTel.setText("门店电话：" + mShopInfo.getShopPhone());
        }else {
            tvTel.setText("门店电话：");
        }

        tvAddress.setText("门店地址：" + mShopInfo.getShopAddress());
        tvCity.setText(mShopInfo.getShopDistrict());
        tvLongitud.setText(mShopInfo.getShopLongitude());
        tvlatitude.setText(mShopInfo.getShopLatitude());
        // getDouble yields 0.0 when a key is absent, and the checks below treat that as no device
        // location, leaving the matching label as laid out.
        myLongitud = getIntent().getExtras().getDouble(MY_LONGITUD);
        myLatitude = getIntent().getExtras().getDouble(MY_LATITUDE);

        if (myLongitud != 0.0) {
            tvMyLongitud.setText(String.valueOf(myLongitud));
        }

        if (myLatitude != 0.0) {
            tvMylatitude.setText(String.valueOf(myLatitude));
        }

        // The shop's coordinates are the initial selection, matching both flags starting true.
        longitud=mShopInfo.getShopLongitude();
        latitude=mShopInfo.getShopLatitude();

        // Prefilling the field means an untouched address submits the current one.
        etInputAddress.setText(mShopInfo.getShopAddress());

    }

    /**
     * Either toggle flips the selection. From the start (both flags true), a tap here takes the
     * else branch and selects the device coordinates; a second tap selects the shop's coordinates
     * again.
     */
    public void llayoutCheck(View view) {
        if (!check) {
            check = true;
            tvCheck.setText("使用");
            tvCheck.setTextColor(getResources().getColor(R.color.checked));
            ivCheck.setImageDrawable(getResources().getDrawable(R.mipmap.checked));
            longitud=mShopInfo.getShopLongitude();
            latitude=mShopInfo.getShopLatitude();

            tvMyCheck.setText("不使用");
            tvMyCheck.setTextColor(getResources().getColor(R.color.checke));
            ivMyCheck.setImageDrawable(getResources().getDrawable(R.mipmap.check));
            myCheck = true;
        } else {
            check = false;
            tvCheck.setText("不使用");
            ivCheck.setImageDrawable(getResources().getDrawable(R.mipmap.check));
            tvCheck.setTextColor(getResources().getColor(R.color.checke));
            tvMyCheck.setText("使用");
            tvMyCheck.setTextColor(getResources().getColor(R.color.checked));
            ivMyCheck.setImageDrawable(getResources().getDrawable(R.mipmap.checked));
            // With no device location, the shop's coordinates are kept.
            if (myLongitud != 0.0 || myLatitude != 0.0) {
                longitud=String.valueOf(myLongitud);
                latitude=String.valueOf(myLatitude);
            }
            myCheck = false;
        }
    }

    /**
     * Same flip triggered from the device row: with myCheck false (device selected), a tap returns
     * to the shop's coordinates; otherwise it selects the device's.
     */
    public void llayoutMyCheck(View view) {
        if (!myCheck) {
            myCheck = true;
            tvMyCheck.setText("不使用");
            tvMyCheck.setTextColor(getResources().getColor(R.color.checke));
            ivMyCheck.setImageDrawable(getResources().getDrawable(R.mipmap.check));
            ivCheck.setImageDrawable(getResources().getDrawable(R.mipmap.checked));
            tvCheck.setTextColor(getResources().getColor(R.color.checked));
            tvCheck.setText("使用");
            longitud=mShopInfo.getShopLongitude();
            latitude=mShopInfo.getShopLatitude();
            check = true;
        } else {
            myCheck = false;
            tvMyCheck.setText("使用");
            tvMyCheck.setTextColor(getResources().getColor(R.color.checked));
            ivMyCheck.setImageDrawable(getResources().getDrawable(R.mipmap.checked));
            if (myLongitud != 0.0 || myLatitude != 0.0) {
                longitud=String.valueOf(myLongitud);
                latitude=String.valueOf(myLatitude);
            }
            tvCheck.setText("不使用");
            ivCheck.setImageDrawable(getResources().getDrawable(R.mipmap.check));
            tvCheck.setTextColor(getResources().getColor(R.color.checke));
            check = false;
        }
    }

    public void btnCommit(View view) {

        // Sends the shop id, the address and the currently selected coordinate strings.
        JSONObject p = new JSONObject();
        p.put("ShopId", mShopInfo.getShopId());
        String address = etInputAddress.getText().toString().trim();
        // An empty or all-space entry trims to empty, so the shop's existing address is sent
        // instead.
        if (TextUtils.isEmpty(address)) {
            p.put("ShopAddress", mShopInfo.getShopAddress());
        }else {
            p.put("ShopAddress", address);
        }

        p.put("ShopLatitude", latitude);
        p.put("ShopLongitude", longitud);

        app.post("UpdateSearchShops", p, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // Only Code "0" confirms the update, showing a message and closing the screen; any
                // other code leaves the screen open with no message.
                if ("0".equals(json.getString("Code"))) {
                    app.pop(UpdateShopActivity.this, "提交成功");
                    finish();
                }
            }
        }, msg -> {
            // The error callback's message is shown, and the screen stays open.
            app.pop(UpdateShopActivity.this, msg);
        });

    }

    /**
     * Starts this screen with the shop and the device coordinates, in the order longitud then
     * latitude. Passing 0.0 for both makes the screen behave as if no device location is known.
     */
    public static void switch2Update(Context context, ItemQueryShops shop, double longitud, double latitude) {
        Intent intent = new Intent(context, UpdateShopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble(MY_LONGITUD, longitud);
        bundle.putDouble(MY_LATITUDE, latitude);
        bundle.putSerializable(SHOP_INFO, shop);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
