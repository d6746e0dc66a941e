/*
 * Holds a transaction query reply: a total, message, code, service time and an ArrayList of
 * TransData rows from the same package, each read and written directly.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

import java.util.ArrayList;

public class HanLianTransBean {

    private int Total;
    private String Message;
    private long ServiceTime;
    private int Code;
    /**
     * Null until setResults is called, so getResults then returns null rather than an empty list,
     * and callers that iterate it need a check.
     */
    private ArrayList<TransData> Results;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(long serviceTime) {
        ServiceTime = serviceTime;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public ArrayList<TransData> getResults() {
        return Results;
    }

    public void setResults(ArrayList<TransData> results) {
        Results = results;
    }

}
