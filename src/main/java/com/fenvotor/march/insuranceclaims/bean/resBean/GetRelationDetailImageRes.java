/*
 * Holds one image entry: path, remark, image id and creation time, each read and written directly.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class GetRelationDetailImageRes {

    private String ImagePath;
    /**
     * An int, so a creation time must stay at or below 2,147,483,647 to fit this field.
     */
    private int CreateTime;
    private int ImageID;
    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(int createTime) {
        CreateTime = createTime;
    }

    public int getImageID() {
        return ImageID;
    }

    public void setImageID(int imageID) {
        ImageID = imageID;
    }
}
