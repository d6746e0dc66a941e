/*
 * Holds a reply listing bank entries: a code, a business code, a message, a LinkedList of BankData
 * and a service time, with plain accessors and a toString that prints all five.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

public class CorporateBankFilter {

    /**
     * Code and BizCode are separate ints, both 0 until set, so a reply missing either reads the
     * same as one carrying 0.
     */
    private int Code;

    // 返回结果
    private String Message;

    // 业务代码
    private int BizCode;

    // 返回后得到的数据内容
    private LinkedList<BankData> Results;

    // 服务器的响应时间
    private Long ServiceTime;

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

    public LinkedList<BankData> getResults() {
        return Results;
    }

    public void setResults(LinkedList<BankData> results) {
        Results = results;
    }

    /**
     * Returns the boxed Long as stored, so it is null when never set, and unboxing it into a long
     * would throw NullPointerException.
     */
    public Long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(Long serviceTime) {
        ServiceTime = serviceTime;
    }

    @Override
    public String toString() {
        // Results prints through LinkedList.toString, which calls each BankData's toString in
        // order.
        return "CorporateBankFilter{" +
               "Code=" + Code +
               ", Message='" + Message + '\'' +
               ", BizCode=" + BizCode +
               ", Results=" + Results +
               ", ServiceTime=" + ServiceTime +
               '}';
    }
}
