/*
 * Holds one reply: two integer status values, a message text and a linked list of detail items
 * that carry the tables behind that reply. Values move in through setters and out through getters
 * with no checks or conversions.
 */
package com.fenvotor.march.insuranceclaims.bean.createClosedbean;

import java.util.LinkedList;

public class GetRelationInsuredDetailData {
    private int Code;
    private String Message;
    private int BizCode;
    /**
     * The getter hands back this same list object, so a caller that adds or removes items changes
     * what this object holds. It stays null until set.
     */
    private LinkedList<GetRelationInsuredDetailItem> Results;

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

    public LinkedList<GetRelationInsuredDetailItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<GetRelationInsuredDetailItem> results) {
        Results = results;
    }

    @Override
    public String toString() {
        return "GetRelationInsuredDetailData{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", BizCode=" + BizCode +
                ", Results=" + Results +
                '}';
    }
}
