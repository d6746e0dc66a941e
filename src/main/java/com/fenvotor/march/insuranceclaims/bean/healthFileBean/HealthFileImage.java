package com.fenvotor.march.insuranceclaims.bean.healthFileBean;

import java.io.Serializable;

/**
 * One image of a health file. Serializable, since the list travels in an Intent extra.
 */
public class HealthFileImage implements Serializable {

    private int ImgType;
    private String ImgUrl;

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
