/*
 * Holds the values of one limit response: two receipt counts, a message, a service time, a status
 * code and a list of menu entries. Each value sits in a private field behind a plain getter and
 * setter, with no checks or derived values. Menu entries are nested MenuInfoListBean objects that
 * carry a type, a name and a picture path.
 */
package com.altetra.sh_canlian.bean;

import java.util.List;

public class ClianLimitBean {

    private int ReceiptScanCount;
    private String Message;
    private int LimitReceiptNumber;
    private int ServiceTime;
    /**
     * Defaults to 0 when never set, so an unset code reads the same as a code of 0.
     */
    private int Code;
    private List<MenuInfoListBean> MenuInfoList;

    public int getReceiptScanCount() {
        return ReceiptScanCount;
    }

    public void setReceiptScanCount(int ReceiptScanCount) {
        this.ReceiptScanCount = ReceiptScanCount;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getLimitReceiptNumber() {
        return LimitReceiptNumber;
    }

    public void setLimitReceiptNumber(int LimitReceiptNumber) {
        this.LimitReceiptNumber = LimitReceiptNumber;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set; the setter stores the
     * caller's list the same way, without copying it.
     */
    public List<MenuInfoListBean> getMenuInfoList() {
        return MenuInfoList;
    }

    public void setMenuInfoList(List<MenuInfoListBean> MenuInfoList) {
        this.MenuInfoList = MenuInfoList;
    }

    public static class MenuInfoListBean {

        private int Type;
        private String MnuName;
        private String PicturePath;

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getMnuName() {
            return MnuName;
        }

        public void setMnuName(String MnuName) {
            this.MnuName = MnuName;
        }

        public String getPicturePath() {
            return PicturePath;
        }

        public void setPicturePath(String PicturePath) {
            this.PicturePath = PicturePath;
        }
    }
}
