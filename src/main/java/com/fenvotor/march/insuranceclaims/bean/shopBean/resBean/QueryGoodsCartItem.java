/*
 * Describes one line of a shopping cart query: the cart entry and goods ids, quantity, name, text,
 * picture link, sell and discount prices, a discount flag, a pay type and a tag. Every member is a
 * bare field with a getter and setter, so any defaults, checks or choice between the two prices
 * happen in the calling code.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

// 请求查询购物车的item

public class QueryGoodsCartItem {


    /**
     * Amount : 1
     * GoodsCartID : 736172695085538321
     * GoodsID : 736170474978183185
     * GoodsIntroduce : OJKKJHKH
     * GoodsPictureUrl :
     * SellPrice : 250
     */

    private int PayType;
    private String GoodsName;
    /**
     * Stored as an int flag rather than a boolean, so callers compare it against a number; it
     * reads 0 until set.
     */
    private int IsDiscount;
    /**
     * Prices are float, so fractional amounts are held only approximately, while whole values such
     * as the sample 250 are exact.
     */
    private float DiscountPrice;

    private int Amount;
    /**
     * Both ids are long because values like the sample 736172695085538321 are far above the int
     * maximum of 2147483647.
     */
    private long GoodsCartID;
    private long GoodsID;
    private String GoodsIntroduce;
    private String GoodsPictureUrl;
    private float SellPrice;
    /**
     * Held as text, and nothing in this class ties it to a fixed set of values.
     */
    private String TypeTag;

    public int getPayType() {
        return PayType;
    }

    public String getTypeTag() {
        return TypeTag;
    }

    public void setTypeTag(String typeTag) {
        TypeTag = typeTag;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getIsDiscount() {
        return IsDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        IsDiscount = isDiscount;
    }

    public float getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        DiscountPrice = discountPrice;
    }

    public long getGoodsCartID() {
        return GoodsCartID;
    }

    public void setGoodsCartID(long goodsCartID) {
        GoodsCartID = goodsCartID;
    }

    public long getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(long goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsIntroduce() {
        return GoodsIntroduce;
    }

    public void setGoodsIntroduce(String goodsIntroduce) {
        GoodsIntroduce = goodsIntroduce;
    }

    public float getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(float sellPrice) {
        SellPrice = sellPrice;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getGoodsPictureUrl() {
        return GoodsPictureUrl;
    }

    public void setGoodsPictureUrl(String goodsPictureUrl) {
        GoodsPictureUrl = goodsPictureUrl;
    }
}
