package com.fenvotor.march.insuranceclaims.productshop;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * Shown after a shop order is paid (PayPopuWindow, OrderConfirmActivity). Only its title: the first
 * commit holds nothing more of what it shows.
 */
public class OrderPaySuccessActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("支付成功");
    }
}
