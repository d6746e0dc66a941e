/*
 * Holds account, bank, card number, image, validity date and status values, each in a private
 * field behind a plain getter and setter. Nothing is checked, converted or derived between fields.
 */
package com.altetra.taibao_upload;

public class TaobaoIdcarBean {

    /**
     * Every value except Code is a String, including the dates and IsForever, so callers compare
     * or parse the text themselves.
     */
    private String Account;
    private String Bank;
    private String CardNo;
    private String BackCode;
    /**
     * The *ImageBase fields are kept apart from FrontImage and BackImage; the bean neither fills
     * one from the other nor checks that they match.
     */
    private String FrontImageBase;
    private String BackImageBase;
    private String StartDate;
    private String IsForever;
    private String Message;
    private String BackImage;
    private String FrontImage;
    private String ServiceTime;
    private String EndDate;
    /**
     * Defaults to 0 until set, so a bean whose Code was never filled looks the same as one holding
     * 0.
     */
    private int Code;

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

    public String getFrontImageBase() {
        return FrontImageBase;
    }

    public void setFrontImageBase(String FrontImageBase) {
        this.FrontImageBase = FrontImageBase;
    }

    public String getBackImageBase() {
        return BackImageBase;
    }

    public void setBackImageBase(String BackImageBase) {
        this.BackImageBase = BackImageBase;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * IsForever is stored as given, and no pairing with EndDate is enforced here.
     */
    public String getIsForever() {
        return IsForever;
    }

    public void setIsForever(String IsForever) {
        this.IsForever = IsForever;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getBackImage() {
        return BackImage;
    }

    public void setBackImage(String BackImage) {
        this.BackImage = BackImage;
    }

    public String getFrontImage() {
        return FrontImage;
    }

    public void setFrontImage(String FrontImage) {
        this.FrontImage = FrontImage;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }
}
