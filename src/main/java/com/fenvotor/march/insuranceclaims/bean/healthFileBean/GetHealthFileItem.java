/*
 * Describes one health file: an ID, a type number, a name, two long time values and a list of
 * image entries. Values pass through setters and getters unchanged. toString prints the image list
 * through each entry's own toString.
 */
package com.fenvotor.march.insuranceclaims.bean.healthFileBean;

import java.util.List;

public class GetHealthFileItem {
    private int HealthFileID;
    private int FileType;
    private String Name;
    /**
     * Both time values are longs with no conversion here, so their unit is set by whoever fills
     * them. They read 0 until set.
     */
    private long ClinicDate;
    private long InputTime;

    public int getHealthFileID() {
        return HealthFileID;
    }

    public void setHealthFileID(int healthFileID) {
        HealthFileID = healthFileID;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getClinicDate() {
        return ClinicDate;
    }

    public void setClinicDate(long clinicDate) {
        ClinicDate = clinicDate;
    }

    public long getInputTime() {
        return InputTime;
    }

    public void setInputTime(long inputTime) {
        InputTime = inputTime;
    }

    public List<HealthFileImage> getHealthFileImgList() {
        return HealthFileImgList;
    }

    public void setHealthFileImgList(List<HealthFileImage> healthFileImgList) {
        HealthFileImgList = healthFileImgList;
    }

    /**
     * Declared after its accessors and null until set. The getter returns this same list, so
     * changes a caller makes to it show up here.
     */
    private List<HealthFileImage> HealthFileImgList;

    @Override
    public String toString() {
        return "GetHealthFileItem{" +
                "HealthFileID=" + HealthFileID +
                ", FileType=" + FileType +
                ", Name='" + Name + '\'' +
                ", ClinicDate=" + ClinicDate +
                ", InputTime=" + InputTime +
                ", HealthFileImgList=" + HealthFileImgList +
                '}';
    }
}
