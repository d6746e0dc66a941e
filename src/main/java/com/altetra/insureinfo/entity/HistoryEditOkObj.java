/*
 * Holds eleven string values for one entry: an amount, an insurance type, a risk time, a place, a
 * reason, claim content, a display label and two pairs of paths, local and URL. Each has a plain
 * getter and setter, and toString prints every field. Nothing is parsed or checked here;
 * ApplyMoney and RiskTime stay strings, so any numeric or date handling is left to callers.
 */
package com.altetra.insureinfo.entity;

public class HistoryEditOkObj {
    private String showTypeStr;
    private String ApplyMoney;
    private String InsuranceType;
    private String PersonFacePath;
    private String PersonReversePath;

    /**
     * URL variants kept beside PersonFacePath and PersonReversePath; setting one pair leaves the
     * other untouched, so callers keep the two in step themselves.
     */
    private String URLPersonFacePath;
    private String URLPersonReversePath;

    /**
     * Prints all eleven fields, including the four declared further down; a null field shows as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "HistoryEditOkObj{" +
                "showTypeStr='" + showTypeStr + '\'' +
                ", ApplyMoney='" + ApplyMoney + '\'' +
                ", InsuranceType='" + InsuranceType + '\'' +
                ", PersonFacePath='" + PersonFacePath + '\'' +
                ", PersonReversePath='" + PersonReversePath + '\'' +
                ", URLPersonFacePath='" + URLPersonFacePath + '\'' +
                ", URLPersonReversePath='" + URLPersonReversePath + '\'' +
                ", RiskTime='" + RiskTime + '\'' +
                ", Place='" + Place + '\'' +
                ", Reason='" + Reason + '\'' +
                ", ClaimContent='" + ClaimContent + '\'' +
                '}';
    }

    public String getURLPersonFacePath() {
        return URLPersonFacePath;
    }

    public void setURLPersonFacePath(String URLPersonFacePath) {
        this.URLPersonFacePath = URLPersonFacePath;
    }

    public String getURLPersonReversePath() {
        return URLPersonReversePath;
    }

    public void setURLPersonReversePath(String URLPersonReversePath) {
        this.URLPersonReversePath = URLPersonReversePath;
    }

    /**
     * Declared after toString, which still reads them, because Java resolves fields regardless of
     * where they sit in the class.
     */
    private String RiskTime;
    private String Place;
    private String Reason;
    private String ClaimContent;

    public String getApplyMoney() {
        return ApplyMoney;
    }

    /**
     * Stored as given, with no number format check, so an empty or non-numeric amount is accepted.
     */
    public void setApplyMoney(String applyMoney) {
        ApplyMoney = applyMoney;
    }

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
    }

    public String getPersonFacePath() {
        return PersonFacePath;
    }

    public void setPersonFacePath(String personFacePath) {
        PersonFacePath = personFacePath;
    }

    public String getPersonReversePath() {
        return PersonReversePath;
    }

    public void setPersonReversePath(String personReversePath) {
        PersonReversePath = personReversePath;
    }

    public String getRiskTime() {
        return RiskTime;
    }

    public void setRiskTime(String riskTime) {
        RiskTime = riskTime;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getClaimContent() {
        return ClaimContent;
    }

    public void setClaimContent(String claimContent) {
        ClaimContent = claimContent;
    }

    public String getShowTypeStr() {
        return showTypeStr;
    }

    public void setShowTypeStr(String showTypeStr) {
        this.showTypeStr = showTypeStr;
    }
}
