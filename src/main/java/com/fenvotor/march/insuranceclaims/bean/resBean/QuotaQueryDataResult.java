/*
 * Wraps a quota query response: a code, a server time, a total and a list of JunlQuotaQueryBean
 * entries. Total is a separate field and is not derived from the list's size.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * 电子医疗卡的 真实数据 结果bean
 */

public class QuotaQueryDataResult {

    /**
     * Code : 1
     * ServiceTime : 1484987641678
     * Total : 1
     * Results : [{"AccountType":"集团","SelfBalance":3000,"SumAmount":3000,"InsuranceID":1}]
     */


    private int Code;
    private long ServiceTime;
    private int Total;
    private List<JunlQuotaQueryBean> Results;

    /**
     * Prints Results with the list's own toString, which calls each JunlQuotaQueryBean's toString
     * in turn; a null list prints as Results=null.
     */
    @Override
    public String toString() {
        return "QuotaQueryDataResult{" +
                "Code=" + Code +
                ", ServiceTime=" + ServiceTime +
                ", Total=" + Total +
                ", Results=" + Results +
                '}';
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public long getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(long serviceTime) {
        ServiceTime = serviceTime;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<JunlQuotaQueryBean> getResults() {
        return Results;
    }

    public void setResults(List<JunlQuotaQueryBean> results) {
        Results = results;
    }
}
