/*
 * Pairs an image content string with a memo, and is Serializable so it can go through Java object
 * serialization.
 */
package com.fenvotor.march.insuranceclaims.bean.questionsbean;

import java.io.Serializable;

public class ImageListData implements Serializable{

    private String ImageContent;


    /**
     * This is the only constructor, so the image content is given at creation; Memo stays null
     * until setMemo is called.
     */
    public ImageListData(String ImageContent) {
        this.ImageContent = ImageContent;
    }


    public String getImageContent() {
        return ImageContent;
    }

    public void setImageContent(String imageContent) {
        ImageContent = imageContent;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    private String Memo;

}
