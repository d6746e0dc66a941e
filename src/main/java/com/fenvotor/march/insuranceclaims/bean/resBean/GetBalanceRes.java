/*
 * Holds a balance reply: code, business code, message, a LinkedList of ItemGetBalance and a boxed
 * service time, each stored and returned unchanged by its accessors.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

public class GetBalanceRes {

    // 业务代码
    private int BizCode;

    // 返回后得到的数据内容
    private LinkedList<ItemGetBalance> Results;

    // 服务器的响应时间
    private Long ServiceTime;

    // 返回代码
    private int Code;
    // 返回结果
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

    public int getBizCode() {
        return BizCode;
    }

    public void setBizCode(int bizCode) {
        BizCode = bizCode;
    }

    /**
     * Returns the stored LinkedList itself, which is null until setResults, so adding or removing
     * through it changes this reply.
     */
    public LinkedList<ItemGetBalance> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ItemGetBalance> results) {
        Results = results;
    }

    /**
     * Null when the time was never set, because the field is a boxed Long, not a long.
     */
    public Long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(Long serviceTime) {
        ServiceTime = serviceTime;
    }
}
