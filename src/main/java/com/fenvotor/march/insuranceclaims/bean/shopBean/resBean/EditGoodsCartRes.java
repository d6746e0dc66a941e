package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

/**
 * Reply of the goods-cart edits: only the envelope's Code (0 means done) and Message are read.
 */
public class EditGoodsCartRes {

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
