/*
 * Walks one user through the coupon and card-bag screens and a Tmall coupon purchase, checking
 * both the screens' text and the records the server keeps. The coupon list starts the detail
 * screen for a result, so the test hands that result back itself with receiveResult. Later steps
 * reset d.current to main before they tap tabs. findEdit and findIn search a dialog's view tree
 * depth-first for its first EditText, which the Taobao nickname prompt needs.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.altetra.view.isme.MyCardActivity;
import com.altetra.view.isme.MyDiscountsActivity;
import com.fenvotor.march.insuranceclaims.activity.TianMaoCouponActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TianMaoPayWebActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.CouponDetailActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * J19: my coupons (one used from its detail), the card bag and its discounts, and a Tmall coupon bought for an
 * authorised Taobao account, left unpaid.
 */
public class MoneyJobsCouponsTest extends MoneyJobsBase {

    @Test
    public void couponUsedCardBagShownTmallCouponBoughtUnpaid() {
        // Signs in as 13800000020 instead of the base's user, so signIn() and its "更多" wait are
        // skipped; only the menu index is awaited.
        main = d.signIn("13800000020", "abc123");
        Drive.settle(() -> !AppConstant.indexItems.isEmpty(), 10000);
        d.current = main;
        d.click(R.id.btn_me);

        Activity coupons = open(main, "我的优惠券");
        assertTrue(coupons instanceof MyCouponActivity);
        waitFor("以下为已使用/已过期");
        RecyclerView list = coupons.findViewById(R.id.recycleView_coupons);
        tap(list.getChildAt(1)); // the first coupon still to use
        Activity detail = d.follow(5000);
        assertTrue(detail instanceof CouponDetailActivity);
        assertTrue(shown(), shown().contains("使用规则：满200减30"));
        d.click(R.id.btn_mycoupon_use);
        tap("确定");
        toast("优惠券使用成功");
        assertTrue(shown(), shown().contains("优惠券码：CP604"));
        // The used coupon is the fourth record (index 3); after use, its UseState must read 2.
        JSONObject used = stored("Coupons").getJSONObject(3);
        assertEquals(604, used.getIntValue("CouponDetailID"));
        assertEquals(2, used.getIntValue("UseState"));
        // The detail's result is not delivered on its own, so the list's pending request is
        // answered with the detail's result code. Only then does the list regroup both coupons.
        Intent asked = shadowOf(coupons).getNextStartedActivityForResult().intent;
        shadowOf(coupons).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        d.current = coupons;
        // both coupons are now under "used / expired"
        until(() -> list.getChildCount() == 3);

        // main is still on the Me tab, where the card bag's row lives.
        Activity cards = open(main, "我的卡包");
        assertTrue(cards instanceof MyCardActivity);
        d.click(R.id.ismeKaquaYouhui);
        Activity discounts = d.follow(5000);
        assertTrue(discounts instanceof MyDiscountsActivity);

        // Tmall coupons: authorise a Taobao account, pick a coupon, buy it
        d.current = main;
        // menu taps the category cell on main, so the home tab must be showing first.
        d.click(R.id.btn_home);
        Activity tmall = menu("在线商城", "天猫优惠券");
        assertTrue(tmall instanceof TianMaoCouponActivity);
        waitFor("天猫健康30元券");
        d.click(R.id.ll_login);
        // The nickname prompt is an AlertDialog whose input is found by searching its whole view
        // tree.
        AlertDialog nick = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(nick).setText("tb_sun12");
        nick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("确定授权");
        tap("确定授权");
        waitFor("购买人: tb_sun12");
        // The bound nickname is stored under the key "120" of TbUserNicks.
        assertEquals("tb_sun12", d.server.data().getJSONObject("TbUserNicks").getString("120"));
        Drive.settle(() -> false, 1500); // the coupon list reloads for the bound account
        tap("天猫健康30元券");
        waitFor("合计：|30");
        assertTrue(shown(), shown().contains("满299元可用"));
        d.click(R.id.tv_buy);
        // The purchase confirmation's positive button (android.R.id.button1) exists only once its
        // dialog is shown, so it is awaited before the tap.
        until(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)); // 确认购买
        Activity pay = d.follow(5000);
        assertTrue(pay instanceof TianMaoPayWebActivity);
        // The purchase record is left unpaid (PayState 0), and the pay page's url ends with that
        // record's BuyID.
        JSONObject buy = stored("CouponBuys").getJSONObject(0);
        assertEquals("702", buy.getString("CouponId"));
        assertEquals("110101198702020120", buy.getString("IdCardNo"));
        assertEquals(0, buy.getIntValue("PayState"));
        assertTrue(pay.getIntent().getStringExtra("url").endsWith("pages/pay?BuyID=" + buy.getString("BuyID")));
    }

    /**
     * Casts the first EditText found; a dialog without one yields null.
     */
    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) findIn(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first: an EditText returns itself, a group returns the first match among its children
     * in order, and any other view gives null.
     */
    private static android.view.View findIn(android.view.View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findIn(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        // Reached by a non-group view or by a group with no EditText anywhere below it.
        return null;
    }
}
