/*
 * Holds one goods entry from a goods list query: ids, name, category name and id, text, sell and
 * discount prices, unit, flags, stock, an update stamp and two image links. Accessors read and
 * write the fields directly, and toString joins all fifteen fields into one line.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

public class QueryGoodsItem {
    /**
     * GoodsID : 736177189080367633
     * GoodsName : 731790700063612792
     * PGoodsTypeName : 731790700026564473  商品类别
     * GoodsIntroduce : 731790700063612791
     * PGoodsTypeID : 736047511279751561
     * SellPrice : 1000
     * DiscountPrice : 888
     * IsRecommend : 0
     * IsHot : 0
     * IsDiscount : 0
     * StockNum : 100
     * UpdateDate : 1466564894000
     * MainImage :
     * CarouselImage :
     */

    private long GoodsID;
    private String GoodsName;
    private String PGoodsTypeName;
    private String GoodsIntroduce;
    /**
     * Spelled PGoodsTypeID here but PGoodTypeID in QueryGoodsDetailItem, so the two classes do not
     * share this field name.
     */
    private long PGoodsTypeID;
    private float SellPrice;
    private float DiscountPrice;
    /**
     * Unit has no entry in the sample above, but it is carried and printed like the other fields
     * and stays null until set.
     */
    private String Unit;
    private int IsRecommend;
    private int IsHot;
    private int IsDiscount;
    /**
     * No bound is enforced here, so any value a caller sets is kept, including a negative one.
     */
    private int StockNum;
    private long UpdateDate;
    private String MainImage;
    /**
     * Both image links are single strings, unlike QueryGoodsDetailItem, which holds a list of
     * picture items.
     */
    private String CarouselImage;


    public long getPGoodsTypeID() {
        return PGoodsTypeID;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setPGoodsTypeID(long PGoodsTypeID) {
        this.PGoodsTypeID = PGoodsTypeID;
    }

    public String getPGoodsTypeName() {
        return PGoodsTypeName;
    }

    public void setPGoodsTypeName(String PGoodsTypeName) {
        this.PGoodsTypeName = PGoodsTypeName;
    }

    public long getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(long GoodsID) {
        this.GoodsID = GoodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public String getGoodsIntroduce() {
        return GoodsIntroduce;
    }

    public void setGoodsIntroduce(String GoodsIntroduce) {
        this.GoodsIntroduce = GoodsIntroduce;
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

    public void setDiscountPrice(float DiscountPrice) {
        this.DiscountPrice = DiscountPrice;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }
    //IsRecommend：推荐
    //IsHot:热销（热门）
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

    public long getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(long UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String MainImage) {
        this.MainImage = MainImage;
    }

    public String getCarouselImage() {
        return CarouselImage;
    }

    public void setCarouselImage(String CarouselImage) {
        this.CarouselImage = CarouselImage;
    }


    @Override
    public String toString() {
        // Builds the text by concatenating the fields in declaration order. Strings are quoted and
        // numbers are not, and float prices print through Float.toString, so a SellPrice of 1000
        // appears as 1000.0.
        return "QueryGoodsItem{" +
                "GoodsID=" + GoodsID +
                ", GoodsName='" + GoodsName + '\'' +
                ", PGoodsTypeName='" + PGoodsTypeName + '\'' +
                ", GoodsIntroduce='" + GoodsIntroduce + '\'' +
                ", PGoodsTypeID=" + PGoodsTypeID +
                ", SellPrice=" + SellPrice +
                ", DiscountPrice=" + DiscountPrice +
                ", Unit='" + Unit + '\'' +
                ", IsRecommend=" + IsRecommend +
                ", IsHot=" + IsHot +
                ", IsDiscount=" + IsDiscount +
                ", StockNum=" + StockNum +
                ", UpdateDate=" + UpdateDate +
                ", MainImage='" + MainImage + '\'' +
                ", CarouselImage='" + CarouselImage + '\'' +
                '}';
    }

}
