/*
 * Holds a bank card lookup result as plain fields with getters and setters: card number, bank
 * name, account name, a numeric Code with its Message, a BackCode and ServiceTime, and a list of
 * BankInfoListsBean entries that each pair a bank name with a bank code. No logic runs here, so
 * every value is exactly what a caller last set.
 */
package com.altetra.sh_canlian;

import java.util.List;

public class SH_BankEntity {

    private String BankName;
    private String CardNo;
    private String Message;
    private String BackCode;
    private int ServiceTime;
    /**
     * An int, so it reads 0 until setCode is called, and unlike the String fields it can never be
     * null.
     */
    private int Code;
    private String AccountName;
    /**
     * Stays null, not empty, until setBankInfoLists is called, so readers must check for null
     * before iterating.
     */
    private List<BankInfoListsBean> BankInfoLists;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getBackCode() {
        return BackCode;
    }

    public void setBackCode(String BackCode) {
        this.BackCode = BackCode;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public List<BankInfoListsBean> getBankInfoLists() {
        return BankInfoLists;
    }

    public void setBankInfoLists(List<BankInfoListsBean> BankInfoLists) {
        this.BankInfoLists = BankInfoLists;
    }

    /**
     * One bank option: a display name paired with its bank code, held in the outer entity's
     * BankInfoLists.
     */
    public static class BankInfoListsBean {

        private String BankName;
        private String BankCode;

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String BankCode) {
            this.BankCode = BankCode;
        }
    }
}
