/*
 * Carries one shop returned by a nearby search: name, address parts, phone, status, merchant name,
 * coordinates and distance to the current position, all as Strings with plain getters and setters.
 * Unlike ItemQueryShops it has no id, no code and only the implicit no-argument constructor, so
 * every field begins null.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;

public class ItemSearchShopsNearby implements Serializable {
        //商家名称
        private String ShopName;
        //商家所在省
        private String ShopProvince;
        //商家所在市
        private String ShopCity;
        //商家所在区域
        private String ShopDistrict;
        //商家所在详细地址
        private String ShopAddress;
        //商家联系电话
        private String ShopPhone;
        //商家状态
        private String ShopStatus;
        //所属商户名称
        private String ShopMerchantName;
        //商家和当前位置距离
        private String diatance;
        //商家纬度
        private String ShopLatitude;
        //商家经度
        private String ShopLongitude;

        /**
         * The accessor names getDiatance and setDiatance follow the field name exactly, so any
         * code reading the distance must use that spelling.
         */
        public String getDiatance() {
                return diatance;
        }

        /**
         * The distance is stored as text exactly as supplied; no unit is attached or checked here.
         */
        public void setDiatance(String diatance) {
                this.diatance = diatance;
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

        /**
         * Latitude and longitude arrive as text, so a caller must parse both before comparing or
         * plotting them; a null or empty value makes that parse fail.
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
}
