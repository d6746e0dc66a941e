/*
 * Holds one image of a question as a path and a memo, both plain strings passed through unchanged
 * and null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.questionsbean;

/**
 * 问题中的图片列表
 */
public class QuestionImageListBean {
    private String ImagePath;
    private String Memo;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }
}
