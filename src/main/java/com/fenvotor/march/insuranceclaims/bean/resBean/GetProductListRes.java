/*
 * Holds a product list reply: business code, code, message, a LinkedList of ItemGetProductList and
 * a boxed service time, all passed through plain accessors.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

public class GetProductListRes {

    private int BizCode;
    private LinkedList<ItemGetProductList> Results;
    /**
     * Code and BizCode are separate ints, and both read 0 when not set.
     */
    private int Code;
    private String Message;
    private Long ServiceTime;

    /**
     * The field is a boxed Long, so this returns null rather than 0 when no time was set.
     */
    public Long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(Long serviceTime) {
        ServiceTime = serviceTime;
    }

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

    public int getBizCode() {
        return BizCode;
    }

    public void setBizCode(int bizCode) {
        BizCode = bizCode;
    }

    public LinkedList<ItemGetProductList> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ItemGetProductList> results) {
        Results = results;
    }
}
