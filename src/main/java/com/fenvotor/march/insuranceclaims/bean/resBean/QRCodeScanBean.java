/*
 * Holds a scanned merchant QR code: its content string, parse type, amount to pay, merchant name
 * and shop name, with plain getters and setters and no parsing of its own. Because the class is
 * Serializable, a scanned result can be passed along as one serialized object.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;

/**
 * description：商户二维码bean
 */

public class QRCodeScanBean implements Serializable {

    /**
     * QRCodeContent : 二维码字符串
     * QRCodeType : 二维码解析类型
     * PayAmount : 7
     * MerchantName
     */

    private String QRCodeContent;
    private String QRCodeType;
    /**
     * PayAmount is a double and is stored as supplied, with no rounding to cents.
     */
    private double PayAmount;
    private String MerchantName;
    /**
     * 商家名称
     */
    private String ShopName;

    public String getQRCodeContent() {
        return QRCodeContent;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the assignment would
     * write the parameter to itself and leave the field null.
     */
    public void setQRCodeContent(String QRCodeContent) {
        this.QRCodeContent = QRCodeContent;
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

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double payAmount) {
        PayAmount = payAmount;
    }

    public String getQRCodeType() {
        return QRCodeType;
    }

    public void setQRCodeType(String QRCodeType) {
        this.QRCodeType = QRCodeType;
    }

}
