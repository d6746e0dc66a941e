package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * One picture of a goods item. PictureUrl may be empty, as in the sample, and is stored unchanged.
 */
public class GoodsPictureItem {
    /**
     * GoodsPictureID : 0
     * PictureUrl :
     */

    private int GoodsPictureID;
    private String PictureUrl;

    public int getGoodsPictureID() {
        return GoodsPictureID;
    }

    public void setGoodsPictureID(int GoodsPictureID) {
        this.GoodsPictureID = GoodsPictureID;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }
}
