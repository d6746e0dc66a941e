/*
 * Pairs a goods id with a quantity for one order line. Both are plain ints with no checks, and
 * each reads 0 until it is set.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.reqBean;

/**
 * One goods line of EditOrderReq.Goods: {"Amount":0,"GoodsID":0}.
 */
public class GoodsItem {

    private int Amount;
    private int GoodsID;

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }
}
