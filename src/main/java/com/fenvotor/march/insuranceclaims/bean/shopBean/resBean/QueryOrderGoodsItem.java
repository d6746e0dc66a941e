/*
 * Holds one goods line of an order as plain fields with getters and setters. GoodsOrdersItem
 * inherits all five fields from this class.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * One goods line of an order, as QueryOrderGoods and QueryOrder's GoodsOrders return it.
 */
public class QueryOrderGoodsItem {

    /**
     * A long here, while GoodsItem carries an int GoodsID, so an id above 2147483647 cannot go
     * back into a GoodsItem unchanged.
     */
    private long GoodsID;
    private String GoodsName;
    /**
     * Kept as a float, so a price such as 0.1 is stored only approximately; totals summed over
     * many lines can be off by a small fraction.
     */
    private float Price;
    private int Amount;
    private String ThumUrl;

    public long getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(long goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getThumUrl() {
        return ThumUrl;
    }

    public void setThumUrl(String thumUrl) {
        ThumUrl = thumUrl;
    }
}
