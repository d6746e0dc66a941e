/*
 * Describes one merchant shop: its identity, address parts, phone, coordinates, status and owning
 * merchant, plus a distance string and a display flag. The twelve-argument constructor fills every
 * field except distance and isShowRound, which keep null and false until their setters run. Every
 * value is stored as given, with no parsing or validation.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;

/**
 * description：商家实体
 */

public class ItemQueryShops implements Serializable {
    /**
     *SQL主属性ID
     */
    private int ShopId;
    /**
     * 商家名称
     */
    private String ShopName;
    /**
     * 商家Code
     */
    private String ShopCode;
    /**
     *商家所在省
     */
    private String ShopProvince;
    /**
     *商家所在市
     */
    private String ShopCity;
    /**
     *商家所在区域
     */
    private String ShopDistrict;
    /**
     *商家所在详细地址
     */
    private String ShopAddress;
    /**
     *商家联系电话
     */
    private String ShopPhone;
    /**
     * 商家纬度
     */
    private String ShopLatitude;
    /**
     * 经度
     */
    private String ShopLongitude;
    /**
     *商家状态
     */
    private String ShopStatus;
    /**
     *所属商户名称
     */
    private String ShopMerchantName;

    /**
     * No method here derives this from ShopLatitude and ShopLongitude; it is filled only through
     * setDistance and is not a parameter of either constructor.
     */
    private String distance;//距离

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Leaves every String field null and ShopId at 0.
     */
    public ItemQueryShops(){
    }

    /**
     * Arguments are matched to fields by position, and latitude comes before longitude. Both are
     * Strings, so swapping those two arguments compiles and silently stores the coordinates the
     * wrong way round.
     */
    public ItemQueryShops(int shopId, String shopName, String shopCode,
                          String shopProvince, String shopCity, String shopDistrict,
                          String shopAddress, String shopPhone, String shopLatitude,
                          String shopLongitude, String shopStatus, String shopMerchantName) {
        ShopId = shopId;
        ShopName = shopName;
        ShopCode = shopCode;
        ShopProvince = shopProvince;
        ShopCity = shopCity;
        ShopDistrict = shopDistrict;
        ShopAddress = shopAddress;
        ShopPhone = shopPhone;
        ShopLatitude = shopLatitude;
        ShopLongitude = shopLongitude;
        ShopStatus = shopStatus;
        ShopMerchantName = shopMerchantName;
    }

    /**
     * Starts false for every instance, whichever constructor is used, since neither constructor
     * assigns it.
     */
    private boolean isShowRound = false;

    /**
     * The getter has the same name as the field; Java allows this because fields and methods live
     * in separate namespaces.
     */
    public boolean isShowRound() {
        return isShowRound;
    }

    public void setShowRound(boolean showRound) {
        isShowRound = showRound;
    }

    /**
     * Coordinates are kept as Strings, so callers must parse them, for example with
     * Double.parseDouble, before any arithmetic. A null value makes that parse throw
     * NullPointerException, and an empty one throws NumberFormatException.
     */
    public String getShopLatitude() {
        return ShopLatitude;
    }

    public void setShopLatitude(String shopLatitude) {
        ShopLatitude = shopLatitude;
    }

    public String getShopLongitude() {
        return ShopLongitude;
    }

    public void setShopLongitude(String shopLongitude) {
        ShopLongitude = shopLongitude;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopProvince() {
        return ShopProvince;
    }

    public void setShopProvince(String shopProvince) {
        ShopProvince = shopProvince;
    }

    public String getShopCity() {
        return ShopCity;
    }

    public void setShopCity(String shopCity) {
        ShopCity = shopCity;
    }

    public String getShopDistrict() {
        return ShopDistrict;
    }

    public void setShopDistrict(String shopDistrict) {
        ShopDistrict = shopDistrict;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getShopPhone() {
        return ShopPhone;
    }

    public void setShopPhone(String shopPhone) {
        ShopPhone = shopPhone;
    }

    public String getShopStatus() {
        return ShopStatus;
    }

    public void setShopStatus(String shopStatus) {
        ShopStatus = shopStatus;
    }

    public String getShopMerchantName() {
        return ShopMerchantName;
    }

    public void setShopMerchantName(String shopMerchantName) {
        ShopMerchantName = shopMerchantName;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }
}
