/*
 * Shows a payment receipt from the QRCodeScanBean passed as the "bean" extra: merchant, shop and
 * amount. The time shown is the moment the screen opens. onBack opens ProductShopActivity when the
 * launching intent's flags are exactly 1, and otherwise just finishes.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

public class PayFinishedActivity extends ICActivity {

    private TextView merchantName;
    private TextView shopName;
    private TextView payAmount;
    private TextView payTime;
    private QRCodeScanBean qRCodeScanBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);

        qRCodeScanBean = (QRCodeScanBean) getIntent().getSerializableExtra("bean");
        merchantName = findViewById(R.id.pay_merchant_name);
        shopName = findViewById(R.id.pay_shop_name);
        payAmount = findViewById(R.id.pay_finished_amount);
        payTime = findViewById(R.id.pay_time);
        // The views are looked up before this check, so a missing bean leaves them showing their
        // layout text.
        if (qRCodeScanBean == null) return;

        merchantName.setText(qRCodeScanBean.getMerchantName());
        shopName.setText(qRCodeScanBean.getShopName());
        payAmount.setText(("" + qRCodeScanBean.getPayAmount()));
        // The time comes from JunlUtils at display time, not from the bean.
        String payTimeStr = JunlUtils.getCurrentTime2();
        payTime.setText(payTimeStr);
    }

    public void onBack(View v) {
        // Compares the whole flags value to exactly 1. Any other value, including 1 combined with
        // other flags, just finishes the screen.
        if (1 == getIntent().getFlags()) {
            Intent i = new Intent(this, ProductShopActivity.class);
            // Set before starting ProductShopActivity, so that activity can read it as it starts.
            app.TEMP_FLAG = true;
            startActivity(i);
        } else {
            finish();
        }
    }

    static final private int SWITCH_TO_PAY_SUCCESS = 1;

}
