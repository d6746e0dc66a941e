/*
 * Carries a payment result as four Strings: the order number, merchant name, shop name and payment
 * status, with plain getters and setters. The status is free text, so any check on it compares
 * strings; nothing here maps it to a fixed set of values.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class PaymentResultBean {
    /**
     *交易订单号
     */
    private String OrderNumber;
    /**
     *商户名称
     */
    private String MerchantName;
    /**
     *支付商家
     */
    private String ShopName;
    /**
     *支付结果
     */
    private String PaymentStatus;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

}
