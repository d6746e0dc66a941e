/*
 * Holds one payment way: a long id and five text fields for the name, PayCusNo, key, currency type
 * and icon, each exposed through a plain getter and setter with no checks.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * 查询一共有几种支付方式的item类
 */
public class QueryPayWayItem {


    /**
     * PayWayID : 705094735704982789
     * PayWayName : 测试支付
     * PayCusNo :
     * PaySecretKey :
     * PayCurrencyType : TEST
     * PayIcon :
     */

    private long PayWayID;
    private String PayWayName;
    private String PayCusNo;
    /**
     * Kept as a plain String and returned unchanged by its getter; the sample shows it may be
     * empty.
     */
    private String PaySecretKey;
    /**
     * Free text, so nothing here limits it to values like the TEST sample.
     */
    private String PayCurrencyType;
    private String PayIcon;

    /**
     * The id is long because the sample 705094735704982789 exceeds the int maximum of 2147483647.
     */
    public long getPayWayID() {
        return PayWayID;
    }

    public void setPayWayID(long PayWayID) {
        this.PayWayID = PayWayID;
    }

    public String getPayWayName() {
        return PayWayName;
    }

    public void setPayWayName(String PayWayName) {
        this.PayWayName = PayWayName;
    }

    public String getPayCusNo() {
        return PayCusNo;
    }

    public void setPayCusNo(String PayCusNo) {
        this.PayCusNo = PayCusNo;
    }

    public String getPaySecretKey() {
        return PaySecretKey;
    }

    public void setPaySecretKey(String PaySecretKey) {
        this.PaySecretKey = PaySecretKey;
    }

    public String getPayCurrencyType() {
        return PayCurrencyType;
    }

    public void setPayCurrencyType(String PayCurrencyType) {
        this.PayCurrencyType = PayCurrencyType;
    }

    public String getPayIcon() {
        return PayIcon;
    }

    public void setPayIcon(String PayIcon) {
        this.PayIcon = PayIcon;
    }
}
