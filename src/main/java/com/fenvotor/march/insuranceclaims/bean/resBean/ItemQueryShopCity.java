/*
 * Models one node of a province, city and district tree: each node holds three names and a list of
 * child nodes of the same type. The children list is created empty at construction, so getChildren
 * returns an empty list rather than null until setChildren replaces it. Because the class is
 * Serializable, a whole tree is serialized together, provided the list passed to setChildren is
 * itself serializable.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemQueryShopCity implements Serializable{
    /**
     * 商家省名称
     */
    private String ShopProvinceName;
    /**
     *商家所在城市名称
     */
    private String ShopCityName;
    /**
     *商家所在区域名称
     */
    private String ShopDistrictName;

    private List<ItemQueryShopCity> children = new ArrayList<>();

    public ItemQueryShopCity(){}
    public ItemQueryShopCity(String shopProvinceName, String shopCityName, String shopDistrictName) {
        ShopProvinceName = shopProvinceName;
        ShopCityName = shopCityName;
        ShopDistrictName = shopDistrictName;
    }


    public String getShopProvinceName() {
        return ShopProvinceName;
    }

    public void setShopProvinceName(String shopProvinceName) {
        ShopProvinceName = shopProvinceName;
    }

    public String getShopCityName() {
        return ShopCityName;
    }

    public void setShopCityName(String shopCityName) {
        ShopCityName = shopCityName;
    }

    public String getShopDistrictName() {
        return ShopDistrictName;
    }

    public void setShopDistrictName(String shopDistrictName) {
        ShopDistrictName = shopDistrictName;
    }

    public List<ItemQueryShopCity> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getChildren, and passing null makes getChildren return null.
     */
    public void setChildren(List<ItemQueryShopCity> children) {
        this.children = children;
    }
}
