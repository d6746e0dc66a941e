/*
 * Holds one transaction row: shop name, card code, state, number and date as strings, and the
 * applied amount as a float, each with a direct getter and setter.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

public class TransData {

    private String ShopName;
    private String CardCode;
    private String TransState;
    /**
     * A float keeps about seven significant digits, so an amount of 100000.01 is held as
     * 100000.0078125.
     */
    private float ApplyAmount;
    private String TransNo;
    /**
     * Kept as a String, so its format is whatever the sender supplies; nothing here parses it.
     */
    private String TranDate;

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public float getApplyAmount() {
        return ApplyAmount;
    }

    public void setApplyAmount(float applyAmount) {
        ApplyAmount = applyAmount;
    }

    public String getTranDate() {
        return TranDate;
    }

    public void setTranDate(String tranDate) {
        TranDate = tranDate;
    }

    public String getTransState() {
        return TransState;
    }

    public void setTransState(String transState) {
        TransState = transState;
    }

    public String getTransNo() {
        return TransNo;
    }

    public void setTransNo(String transNo) {
        TransNo = transNo;
    }
}
