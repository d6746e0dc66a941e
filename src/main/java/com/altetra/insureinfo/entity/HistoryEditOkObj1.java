/*
 * Holds the same eleven string fields as HistoryEditOkObj, each with a plain getter and setter and
 * a toString over all of them. The two classes share no supertype, so a value of one cannot be
 * passed where the other is expected; copying between them means calling each setter with the
 * matching getter. Values are stored as given, with no parsing or validation.
 */
package com.altetra.insureinfo.entity;

public class HistoryEditOkObj1 {
    private String showTypeStr;
    private String ApplyMoney;
    private String InsuranceType;
    private String PersonFacePath;
    private String PersonReversePath;

    /**
     * URL variants kept beside the local path fields; each setter changes only its own field.
     */
    private String URLPersonFacePath;
    private String URLPersonReversePath;

    /**
     * Uses the prefix HistoryEditOkObj, the same as the sibling class, so log output alone does
     * not show which of the two produced it.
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
     * Declared after toString, which reads them; their position in the class has no effect.
     */
    private String RiskTime;
    private String Place;
    private String Reason;
    private String ClaimContent;

    public String getApplyMoney() {
        return ApplyMoney;
    }

    /**
     * Kept as a string, so no amount conversion or range check happens here.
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
