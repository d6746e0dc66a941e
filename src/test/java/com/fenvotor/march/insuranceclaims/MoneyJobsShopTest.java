/*
 * Drives the shop for a signed-in user: its three tabs, a keyword search that leads to a product
 * put into the cart, and a checkout of the whole cart whose payment is entered but times out. The
 * test then checks what the server stored for the order, the emptied cart and the HYT payment
 * record. It also checks that the order list and the order's detail show the order as waiting for
 * payment. Last, a gene-test package is bought for payment on delivery, which adds a second stored
 * order but no payment record.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionDetailsActivity;
import com.fenvotor.march.insuranceclaims.productshop.OrderConfirmActivity;
import com.fenvotor.march.insuranceclaims.productshop.OrderDetailActivity;
import com.fenvotor.march.insuranceclaims.productshop.OrderPaySuccessActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductDetailActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.productshop.ShopOrderActivity;
import org.junit.Test;

/**
 * J13: the shop's tabs; a search, the product, the cart, the order paid from the HYT balance (left unpaid by the
 * stand-in); the order list and its detail; a gene test ordered to be paid on delivery.
 */
public class MoneyJobsShopTest extends MoneyJobsBase {

    @Test
    public void shopSearchCartOrderStaysUnpaidAndGeneTestIsOrdered() {
        signIn();
        Activity online = category("在线商城");
        Activity shop = open(online, "健康商城");
        assertTrue(shop instanceof ProductShopActivity);
        waitFor("¥799.00");
        tap("分类");
        waitFor("医疗器械");
        assertTrue(shown(), shown().contains("保健品") && shown().contains("基因检测"));
        tap("我的");
        waitFor("全部订单");

        // search, the product, into the cart
        tap("推荐");
        d.click(R.id.iv_search);
        Activity search = d.follow(5000);
        EditText box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // the window's focus follows the finger
        box.setText("维生素");
        // The search runs when the keyboard's search action fires on the box, not when its text
        // changes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("维生素C泡腾片");
        Activity detail = open(search, "复合维生素片");
        assertTrue(detail instanceof ProductDetailActivity);
        waitFor("每日一片，补充多种维生素");
        tap("加入购物车");
        toast("添加成功");
        // The server's Cart list must hold GoodsID 301, so the add reached the server and was not
        // only shown on screen.
        assertEquals(301, stored("Cart").getJSONObject(0).getIntValue("GoodsID"));

        d.click(R.id.iv_shop_cart);
        Activity cart = d.follow(5000);
        waitFor("复合维生素片");
        tap("全选");
        waitFor("¥98.00|结算");
        tap("结算");
        Activity confirm = d.follow(5000);
        assertTrue(confirm instanceof OrderConfirmActivity);
        // The confirm page offers the whole cart total, 98.00, as the amount taken from the quota.
        waitFor("扣减额度98.00");
        assertTrue(shown(), shown().contains("瀚银通支付"));
        d.type(R.id.et_remark, "工作日送货");
        // Despite its id, cancel_order is the button that places the order: the payment password
        // follows it here, and in the gene-test flow it leads to OrderPaySuccessActivity.
        d.click(R.id.cancel_order);
        payWith("123456");
        toast("支付超时，请重新支付");
        // The order is stored even though the payment did not go through: it has the typed remark
        // and OrderState 1, the cart is emptied, and the 98.0 HYT payment stays at PaymentStatus
        // 1. MoneyJobsPayRulesTest marks a payment paid by setting PaymentStatus to 2.
        JSONObject order = stored("Orders").getJSONObject(0);
        assertEquals(98.0, order.getDoubleValue("OrderPrice"), 0.001);
        assertEquals("工作日送货", order.getString("Remark"));
        assertEquals(1, order.getIntValue("OrderState"));
        assertEquals(0, stored("Cart").size());
        JSONObject pay = stored("HytOrders").getJSONObject(0);
        assertEquals(98.0, pay.getDoubleValue("PayAmount"), 0.001);
        assertEquals("HYAPP101", pay.getString("QRCodeContext"));
        assertEquals(1, pay.getIntValue("PaymentStatus"));

        // my orders: the order waits for payment; its detail lists the goods
        d.current = cart;
        tap("我的");
        Activity orders = open(cart, "全部订单");
        assertTrue(orders instanceof ShopOrderActivity);
        waitFor("待付款");
        assertTrue(shown(), shown().contains("98.00") && shown().contains("未支付"));
        // The order is found in the list by the remark typed at checkout.
        Activity orderDetail = open(orders, "工作日送货");
        assertTrue(orderDetail instanceof OrderDetailActivity);
        waitFor("X1");
        assertTrue(shown(), shown().contains("复合维生素片") && shown().contains("总价:98.00"));

        // a gene test: its own page, then an order paid on delivery
        Activity gene = open(online, "基因检测");
        assertTrue(gene instanceof GeneDetectionActivity);
        Activity geneDetail = open(gene, "基因检测套餐（一）");
        assertTrue(geneDetail instanceof GeneDetectionDetailsActivity);
        waitFor("基础遗传风险检测");
        tap("立即购买");
        Activity geneConfirm = d.follow(5000);
        assertTrue(geneConfirm instanceof OrderConfirmActivity);
        // The confirm page for a gene test offers 货到付款, payment on delivery.
        waitFor("货到付款");
        d.click(R.id.cancel_order);
        assertTrue(d.follow(5000) instanceof OrderPaySuccessActivity);
        // The gene order is the second stored order, at 799.0 with FkType 2. HytOrders still holds
        // a single entry, so paying on delivery creates no HYT payment.
        JSONObject geneOrder = stored("Orders").getJSONObject(1);
        assertEquals(799.0, geneOrder.getDoubleValue("OrderPrice"), 0.001);
        assertEquals(2, geneOrder.getIntValue("FkType"));
        assertEquals(1, stored("HytOrders").size());
    }
}
