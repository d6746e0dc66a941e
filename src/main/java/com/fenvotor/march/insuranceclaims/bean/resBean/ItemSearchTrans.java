/*
 * Holds one transaction record: the reason for the points change, the card, the transaction type,
 * its time, amount, merchant name and shop name, each with a plain getter and setter. TransDate is
 * an int and TransAmt a float, and neither is converted or checked here.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * 交易流水
 */
public class ItemSearchTrans {
    /**
     * 积分变动原因
     */
    private String ChangeReason;
    /**
     *消费卡
     */
    private String CardCode;
    /**
     *交易类型
     */
    private String TransName;
    /**
     *交易时间
     */
    private int TransDate;
    /**
     *交易金额
     */
    private float TransAmt;
    /**
     *商户名称
     */
    private String MchName;
    /**
     *商家名称
     */
    private String ShopName;

    public String getChangeReason() {
        return ChangeReason;
    }

    public void setChangeReason(String changeReason) {
        ChangeReason = changeReason;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getTransName() {
        return TransName;
    }

    public void setTransName(String transName) {
        TransName = transName;
    }

    public int getTransDate() {
        return TransDate;
    }

    public void setTransDate(int transDate) {
        TransDate = transDate;
    }

    /**
     * As a float, the amount keeps about seven significant digits. For example, 0.1 is held as the
     * nearest float, 0.100000001490116..., yet it prints as 0.1.
     */
    public float getTransAmt() {
        return TransAmt;
    }

    public void setTransAmt(float transAmt) {
        TransAmt = transAmt;
    }

    public String getMchName() {
        return MchName;
    }

    public void setMchName(String mchName) {
        MchName = mchName;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }
}
