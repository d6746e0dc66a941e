/*
 * Holds a bank list response: a count, a result code, the server time and a list of BankModel
 * entries. Each field name equals a capitalised key in the sample comment below.
 */
package com.fenvotor.march.insuranceclaims.bean;

import java.util.ArrayList;

public class BankBean {

    /**
     * Total : 13
     * Code : 0
     * Message :
     * ServiceTime : 1501672826022
     * Results : [{"BankCode":"1","BankName":"交通银行"},{"BankCode":"2","BankName":"中国工商银行"},{"BankCode":"3","BankName":"中国建设银行"},{"BankCode":"4","BankName":"中国农业银行"},{"BankCode":"5","BankName":"中国银行"},{"BankCode":"6","BankName":"招商银行"},{"BankCode":"7","BankName":"上海浦东发展银行"},{"BankCode":"8","BankName":"中国民生银行"},{"BankCode":"9","BankName":"中信银行"},{"BankCode":"10","BankName":"中国邮政储蓄银行"},{"BankCode":"11","BankName":"上海实业银行"},{"BankCode":"12","BankName":"光大银行"},{"BankCode":"13","BankName":"华夏银行"}]
     */

    private int Total;
    private int Code;
    /**
     * This is a boxed Long, so it stays null when never set, unlike the int fields, which default
     * to 0.
     */
    private Long ServiceTime;
    /**
     * Null until set; the getter hands back this same list, not a copy.
     */
    private ArrayList<BankModel> Results;

    public ArrayList<BankModel> getResults() {
        return Results;
    }

    public void setResults(ArrayList<BankModel> results) {
        Results = results;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public Long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(Long serviceTime) {
        ServiceTime = serviceTime;
    }

}
