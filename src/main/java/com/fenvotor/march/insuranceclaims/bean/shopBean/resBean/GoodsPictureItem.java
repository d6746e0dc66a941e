/*
 * Pairs one picture id with its link for a goods item. QueryGoodsDetailItem keeps a list of these
 * in its Pictures field.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

public class GoodsPictureItem {
    /**
     * GoodsPictureID : 0
     * PictureUrl :
     */

    private long GoodsPictureID;
    /**
     * Null until set; the sample shows it may also arrive empty.
     */
    private String PictureUrl;

    public long getGoodsPictureID() {
        return GoodsPictureID;
    }

    public void setGoodsPictureID(long GoodsPictureID) {
        this.GoodsPictureID = GoodsPictureID;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }
}
