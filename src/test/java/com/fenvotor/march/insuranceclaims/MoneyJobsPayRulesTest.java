package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.fenvotor.march.insuranceclaims.ui.homepage.PayFinishedActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import org.junit.Test;

/**
 * The direct-pay flow's rules: a foreign QR code, a zero amount, an amount over the balance, and the stand-in's
 * unpaid answer, which leaves the balance whole until the back office (here the test, through data()) marks it paid,
 * and a payment marked paid while the app still asks after it.
 */
public class MoneyJobsPayRulesTest extends MoneyJobsBase {

    @Test
    public void payFlowRefusesWhatItCannotPayAndLeavesTheBalanceUntilPaid() {
        signIn();
        Activity direct = directPay();

        tap("扫一扫付款");
        Intent asked = shadowOf(direct).getNextStartedActivityForResult().intent;
        shadowOf(d.app).getNextStartedActivity();
        shadowOf(direct).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.org/other"));
        toast("不是本应用的二维码");
        assertNull(shadowOf(d.app).getNextStartedActivity());

        d.current = direct;
        tap("扫一扫付款");
        Activity pay = scan(direct, "HYQR-DRUG-201");
        assertTrue(pay instanceof PharmacyPayActivity);
        d.click(R.id.btn_ensure_pay);
        toast("请输入正确的金额");
        d.type(R.id.et_PayAmount, "0");
        d.click(R.id.btn_ensure_pay);
        toast("请输入正确的金额");
        d.type(R.id.et_PayAmount, "1200.51");
        d.click(R.id.btn_ensure_pay);
        toast("余额不足");
        assertEquals(0, stored("HytOrders").size());

        d.type(R.id.et_PayAmount, "20");
        d.click(R.id.btn_ensure_pay);
        payWith("123456");
        toast("支付超时，请重新支付");
        Activity balance = open(direct, "余额查询");
        waitFor("1200.50");

        synchronized (d.server.data()) {
            d.server.data().getJSONArray("HytOrders").getJSONObject(0).put("PaymentStatus", 2);
        }
        balance.finish();
        open(direct, "余额查询");
        waitFor("1180.50");
        open(direct, "交易明细");
        waitFor("成功");
        assertTrue(shown(), shown().contains("示例大药房东城店") && shown().contains("20.0"));

        // a payment that settles half a second after it is made is shown as paid
        d.current = direct;
        tap("扫一扫付款");
        scan(direct, "HYQR-DRUG-201");
        d.type(R.id.et_PayAmount, "10");
        d.click(R.id.btn_ensure_pay);
        payWith("123456");
        until(() -> stored("HytOrders").size() == 2);
        Drive.settle(() -> false, 500);
        synchronized (d.server.data()) {
            d.server.data().getJSONArray("HytOrders").getJSONObject(1).put("PaymentStatus", 2);
        }
        assertTrue(d.follow(5000) instanceof PayFinishedActivity);
    }
}
