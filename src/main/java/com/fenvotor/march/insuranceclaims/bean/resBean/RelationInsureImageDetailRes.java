/*
 * Holds one image attached to an insured record: the insured id, image path, image id, a remark
 * and a creation time, with plain getters and setters. CreateTime is an int and ImagePath a
 * String, both stored as given; nothing here loads the image or checks the path.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class RelationInsureImageDetailRes {

    /**
     * InsuredID : 3
     * ImagePath : http://images.example/sample.jpg?imageMogr2/auto-orient/format/jpg
     * ImageID : 59
     * Remark : 1234567890
     * CreateTime : 1514948963
     *
     */

    private int InsuredID;
    private String ImagePath;
    private int ImageID;
    /**
     * Remark is a String, so a value made of digits is kept as text with any leading zeros intact.
     */
    private String Remark;
    private int CreateTime;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(int insuredID) {
        InsuredID = insuredID;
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
