/*
 * Collects the filter values for a transaction search; each field is set independently through its
 * setter, and none of the setters validate or combine values.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

/**
 * 查询接口的查询条件
 */
public class SearchTransReq {

    /**
     * Unset int fields read as 0, including this one and the optional paging fields, so a request
     * built without setPageIndex or setPageSize carries 0 for both.
     */
    private int TransType;  //交易类型
    /**
     * Optional, so it may stay null; String fields default to null while ints default to 0.
     */
    private String ChangeCode;  //[可选]投保人证件号码
    private int PageIndex;  //[可选]页码
    private int PageSize;  //[可选]页大小
    private String PersonCode;   //被保险人证件号码
    private String SlipCode;    //保单号
    /**
     * An eight-digit yyyyMMdd value stays below the int limit of 2,147,483,647, so it fits.
     * Comparing two such values numerically also orders them by date.
     */
    private int TransBeginDate;  //[可选]yyyyMMdd
    private int TransEndDate;  //[可选]yyyyMMdd

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    public String getSlipCode() {
        return SlipCode;
    }

    public void setSlipCode(String slipCode) {
        SlipCode = slipCode;
    }

    public int getTransBeginDate() {
        return TransBeginDate;
    }

    public void setTransBeginDate(int transBeginDate) {
        TransBeginDate = transBeginDate;
    }

    public int getTransEndDate() {
        return TransEndDate;
    }

    public void setTransEndDate(int transEndDate) {
        TransEndDate = transEndDate;
    }

    public int getTransType() {
        return TransType;
    }

    public void setTransType(int transType) {
        TransType = transType;
    }

    public String getChangeCode() {
        return ChangeCode;
    }

    public void setChangeCode(String changeCode) {
        ChangeCode = changeCode;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
