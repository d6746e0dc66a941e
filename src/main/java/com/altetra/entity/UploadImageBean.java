/*
 * Collects the fields of an upload request: account, bank, card number and code, two insured IDs,
 * a validity period, and front and back images. It inherits toJsonObj, which turns these fields
 * into a JSONObject. fastjson builds that object from the getters, so each field appears under a
 * key derived from its getter name.
 */
package com.altetra.entity;

public class UploadImageBean extends BaseBean {

    private String Account;
    private String Bank;
    private String CardNo;
    private String BackCode;
    /**
     * The ints stay 0 when never set, so an unset ID still appears as 0 in the toJsonObj output.
     */
    private int InsuredID;
    private int RefInsuredID;
    private String StartDate;
    private String EndDate;
    /**
     * IsForever is a String, not a boolean, so any text is accepted, and nothing checks it against
     * EndDate.
     */
    private String IsForever;
    /**
     * The images are kept as Strings exactly as set; no encoding or size check happens here.
     */
    private String FrontImage;
    private String BackImage;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String Bank) {
        this.Bank = Bank;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getBackCode() {
        return BackCode;
    }

    public void setBackCode(String BackCode) {
        this.BackCode = BackCode;
    }

    public int getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(int InsuredID) {
        this.InsuredID = InsuredID;
    }

    public int getRefInsuredID() {
        return RefInsuredID;
    }

    public void setRefInsuredID(int RefInsuredID) {
        this.RefInsuredID = RefInsuredID;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getIsForever() {
        return IsForever;
    }

    public void setIsForever(String IsForever) {
        this.IsForever = IsForever;
    }

    public String getFrontImage() {
        return FrontImage;
    }

    public void setFrontImage(String FrontImage) {
        this.FrontImage = FrontImage;
    }

    public String getBackImage() {
        return BackImage;
    }

    public void setBackImage(String BackImage) {
        this.BackImage = BackImage;
    }
}
