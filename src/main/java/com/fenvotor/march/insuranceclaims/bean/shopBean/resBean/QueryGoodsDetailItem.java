/*
 * Holds the full detail of one goods item: ids, names, text, a description link, sell and discount
 * prices, unit, three flags, stock and total counts, an update stamp and a list of pictures.
 * Accessors read and write the fields directly. The only method with logic is toString, which
 * joins every field into one line of text.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.ArrayList;

//商品详情
public class QueryGoodsDetailItem {
    /**
     * GoodsID : 0
     * PGoodTypeID : 736174844121222225
     * GoodsName : 731790700090843089
     * GoodsTypeName : 731790700090843089
     * GoodsIntroduce : 731790700090843089
     * GoodsDescriptUrl :
     * SellPrice : 780
     * DiscountPrice : 200
     * Unit : 件
     * IsRecommend : 0
     * IsHot : 0
     * IsDiscount : 0
     * StockNum : 0
     * TotalNum : 0
     * UpdateDate : 1466651012000
     * Pictures : [{"GoodsPictureID":7979513309611210735,"PictureUrl":""}]
     */

    private long GoodsID;
    /**
     * Both ids are long: the sample 736174844121222225 is far above the int maximum of 2147483647,
     * so an int field could not hold it.
     */
    private long PGoodTypeID;
    private String GoodsName;
    private String GoodsTypeName;
    private String GoodsIntroduce;
    private String GoodsDescriptUrl;
    /**
     * Float prices keep whole values like 780 and 200 exact, but fractional amounts may be stored
     * slightly off.
     */
    private float SellPrice;
    private float DiscountPrice;
    private String Unit;
    private int IsRecommend;
    private int IsHot;
    /**
     * The three flags are plain ints, 0 in the sample and by default; callers decide what a
     * nonzero value means.
     */
    private int IsDiscount;
    private int StockNum;
    private int TotalNum;
    /**
     * A long, since the thirteen-digit sample 1466651012000 is too large for an int.
     */
    private long UpdateDate;
    private ArrayList<GoodsPictureItem> Pictures;
    /**
     * getPictures returns the stored list itself and setPictures keeps the passed list, so both
     * sides share one list; it is null until set.
     */
    public ArrayList<GoodsPictureItem> getPictures() {
        return Pictures;
    }

    public void setPictures(ArrayList<GoodsPictureItem> pictures) {
        Pictures = pictures;
    }

    public long getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(long GoodsID) {
        this.GoodsID = GoodsID;
    }

    public long getPGoodTypeID() {
        return PGoodTypeID;
    }

    public void setPGoodTypeID(long PGoodTypeID) {
        this.PGoodTypeID = PGoodTypeID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String GoodsTypeName) {
        this.GoodsTypeName = GoodsTypeName;
    }

    public String getGoodsIntroduce() {
        return GoodsIntroduce;
    }

    public void setGoodsIntroduce(String GoodsIntroduce) {
        this.GoodsIntroduce = GoodsIntroduce;
    }

    public String getGoodsDescriptUrl() {
        return GoodsDescriptUrl;
    }

    public void setGoodsDescriptUrl(String GoodsDescriptUrl) {
        this.GoodsDescriptUrl = GoodsDescriptUrl;
    }

    public float getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(float SellPrice) {
        this.SellPrice = SellPrice;
    }

    public float getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getIsDiscount() {
        return IsDiscount;
    }

    public void setIsDiscount(int IsDiscount) {
        this.IsDiscount = IsDiscount;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int StockNum) {
        this.StockNum = StockNum;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int TotalNum) {
        this.TotalNum = TotalNum;
    }

    public long getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(long UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers left bare, so an unset string prints as
        // 'null'. Pictures goes through ArrayList.toString, and because GoodsPictureItem does not
        // override toString, each picture shows as its class name and hash code.
        return "QueryGoodsDetailItem{" +
                "GoodsID=" + GoodsID +
                ", PGoodTypeID=" + PGoodTypeID +
                ", GoodsName='" + GoodsName + '\'' +
                ", GoodsTypeName='" + GoodsTypeName + '\'' +
                ", GoodsIntroduce='" + GoodsIntroduce + '\'' +
                ", GoodsDescriptUrl='" + GoodsDescriptUrl + '\'' +
                ", SellPrice=" + SellPrice +
                ", DiscountPrice=" + DiscountPrice +
                ", Unit='" + Unit + '\'' +
                ", IsRecommend=" + IsRecommend +
                ", IsHot=" + IsHot +
                ", IsDiscount=" + IsDiscount +
                ", StockNum=" + StockNum +
                ", TotalNum=" + TotalNum +
                ", UpdateDate=" + UpdateDate +
                ", Pictures=" + Pictures +
                '}';
    }
}
