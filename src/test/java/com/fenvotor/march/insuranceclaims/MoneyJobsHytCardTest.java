/*
 * Follows the base user through the HYT direct-pay card. The test signs the authorisation, reads
 * the balance and top-ups, resets and then changes the payment password, and pays two scanned QR
 * codes. Each step checks both the screen and the server's stored records, so the order matters.
 * The password reset read from the last SMS feeds the change, and the changed PIN is the only one
 * the payments accept. Screens are opened from the direct-pay screen, so d.current is reset to it
 * before each scan.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.piccactivity.BackPassword;
import com.fenvotor.march.insuranceclaims.piccactivity.DealPasswordActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianDealActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AutoPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import org.junit.Test;

/**
 * J10: the HYT direct-pay card, behind the e-signature: balance, top-ups, the payment password (reset by SMS,
 * then changed), and QR payments at a vending machine and a pharmacy, which the stand-in leaves unpaid.
 */
public class MoneyJobsHytCardTest extends MoneyJobsBase {

    @Test
    public void hytCardBehindTheSignaturePaysByQrCodeAndStaysUnpaid() {
        signIn();
        d.current = main;
        d.click(R.id.btn_me);
        Activity hyt = open(main, "查看详情");

        // The first tap on 直付 opens the signature pad. Only after sign has stored the signature
        // does the same row open the direct-pay screen.
        Activity pad = open(hyt, "直付");
        assertTrue(pad instanceof SignatyrePadActivity);
        assertTrue(shown(), shown().contains("瀚银通服务授权书"));
        sign(pad);
        // user() reads the live record, so the flag and the picture URL show that the signature
        // reached the server.
        assertEquals(1, user().getIntValue("IsAgreeInsuredSignature"));
        assertTrue(user().getString("SignatureUrl").endsWith(".png"));

        Activity direct = open(hyt, "直付");
        assertTrue(direct instanceof HLDirectPaymentActivity);

        Activity balance = open(direct, "余额查询");
        assertTrue(balance instanceof HanLianBalance);
        // The balance is loaded after the screen opens, so its text is awaited before the card
        // number and expiry are checked.
        waitFor("1200.50");
        assertTrue(shown(), shown().contains("6236******0101") && shown().contains("2030-12-31"));

        Activity topUps = open(direct, "加费记录");
        assertTrue(topUps instanceof AddFeesActivity);
        waitFor("+1000.0");
        assertTrue(shown(), shown().contains("2024-07-01 09:00:00") && shown().contains("+200.5"));

        // the payment password: forgotten, reset by SMS (a wrong code refused first), then changed (a wrong old one
        // refused first); a refusal leaves the stored password
        Activity password = open(direct, "交易密码重置");
        assertTrue(password instanceof DealPasswordActivity);
        Activity back = open(password, "忘记交易密码？");
        assertTrue(back instanceof BackPassword);
        d.click(R.id.btn_verify);
        toast("验证码已发送");
        // The code is taken from the newest SMS record; adding "0" makes a wrong code one
        // character longer.
        String code = lastSms().getString("Code");
        d.type(R.id.text_verify_code, code + "0");
        d.click(R.id.btn_ok);
        toast("验证码错误");
        // The refused code must leave the old password in place.
        assertEquals("123456", user().getJSONObject("Hyt").getString("PayPwd"));
        d.type(R.id.text_verify_code, code);
        d.click(R.id.btn_ok);
        toast("密码已重置");
        String sent = lastSms().getString("Text");
        // The reset password is the last six characters of the SMS text, and the stored password
        // must equal it.
        String reset = sent.substring(sent.length() - 6);
        assertEquals(reset, user().getJSONObject("Hyt").getString("PayPwd"));

        // Back on the password screen, the reset password with a trailing 0 is refused, and its
        // dialog is closed with 确定 before the right one is typed.
        d.current = password;
        d.type(R.id.text_old, reset + "0");
        d.type(R.id.text_new, "246810");
        d.type(R.id.text_confirm, "246810");
        d.click(R.id.btn_ok);
        waitFor("修改失败，请检查原密码后重试");
        tap("确定");
        assertEquals(reset, user().getJSONObject("Hyt").getString("PayPwd"));
        d.type(R.id.text_old, reset);
        d.type(R.id.text_new, "246810");
        d.type(R.id.text_confirm, "246810");
        d.click(R.id.btn_ok);
        waitFor("密码修改成功，请重新登录");
        assertEquals("246810", user().getJSONObject("Hyt").getString("PayPwd"));

        // a vending machine's code: fixed amount; the old PIN is refused and makes no order
        d.current = direct;
        tap("扫一扫付款");
        // scan answers the screen's pending scanner request with the code's text and follows to
        // the pay screen that the code leads to.
        Activity auto = scan(direct, "HYQR-AMM-202");
        assertTrue(auto instanceof AutoPayActivity);
        assertTrue(shown(), shown().contains("示例自助售药机") && shown().contains("25.5元"));
        d.click(R.id.btn_ensure_pay);
        // After the change the reset PIN is stale, so payment is refused and no order is stored.
        // The new PIN then makes one order.
        payWith(reset);
        toast("支付密码错误");
        assertTrue(stored("HytOrders").isEmpty());
        d.click(R.id.btn_ensure_pay);
        payWith("246810");
        // The payment ends in the timeout toast, yet its order is stored with PaymentStatus 1.
        toast("支付超时，请重新支付");
        JSONObject vending = stored("HytOrders").getJSONObject(0);
        assertEquals("HYQR-AMM-202", vending.getString("QRCodeContext"));
        assertEquals(25.5, vending.getDoubleValue("PayAmount"), 0.001);
        assertEquals(1, vending.getIntValue("PaymentStatus"));

        // a pharmacy's code: the user types the amount
        d.current = direct;
        tap("扫一扫付款");
        Activity pharmacy = scan(direct, "HYQR-DRUG-201");
        assertTrue(pharmacy instanceof PharmacyPayActivity);
        assertTrue(shown(), shown().contains("示例大药房东城店"));
        // The amount is typed as "12.30" and must be stored as 12.3.
        d.type(R.id.et_PayAmount, "12.30");
        d.click(R.id.btn_ensure_pay);
        payWith("246810");
        toast("支付超时，请重新支付");
        // The pharmacy order is the second record, after the vending machine's.
        JSONObject drug = stored("HytOrders").getJSONObject(1);
        assertEquals("HYQR-DRUG-201", drug.getString("QRCodeContext"));
        assertEquals(12.3, drug.getDoubleValue("PayAmount"), 0.001);
        assertEquals(1, drug.getIntValue("PaymentStatus"));

        // today's transactions: both payments, still unpaid
        Activity deals = open(direct, "交易明细");
        assertTrue(deals instanceof HanLianDealActivity);
        waitFor("示例大药房东城店");
        // Both orders appear among today's transactions marked 待支付.
        assertTrue(shown(), shown().contains("示例自助售药机") && shown().contains("待支付") && shown().contains("12.3"));
    }

    private JSONObject lastSms() {
        // stored is called twice, and each call takes its own copy under the lock; the index of
        // the second copy's last record is read from the first copy's size.
        return stored("Sms").getJSONObject(stored("Sms").size() - 1);
    }
}
