/*
 * Holds the balance response that HegongYuanEduActivity fetches. The activity parses the reply
 * JSON into this class through fastjson, which fills the fields through the setters. It then reads
 * only the first entry of Results to fill its amount views. The capitalised field names follow the
 * keys of the reply, so renaming a field or accessor can leave it unfilled when parsing.
 */
package com.altetra.hegongyuan;

import java.util.List;

public class EduRes {

    private int Total;
    private int Code;
    private int ServiceTime;
    /**
     * Rows of the reply. It stays null when the key is absent, which is why the activity checks
     * for both null and empty before reading index 0.
     */
    private List<ResultsBean> Results;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    /**
     * One account row in the reply. Apart from AccountID, every value is kept as a String, so
     * amounts and times are shown as sent, with no parsing or rounding.
     */
    public static class ResultsBean {
        private String CardNo;
        private int AccountID;
        private String IDCardNo;
        private String TotalBalance;
        /**
         * The four amounts from here to CurrentBalance are each shown behind a currency sign by
         * the activity; changing them to numbers would change how they are formatted on screen.
         */
        private String FreezeBalance;
        private String Balance;
        private String ApplyAmount;
        private String CurrentBalance;
        private String ExpireTime;

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public int getAccountID() {
            return AccountID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
        }

        public String getIDCardNo() {
            return IDCardNo;
        }

        public void setIDCardNo(String IDCardNo) {
            this.IDCardNo = IDCardNo;
        }

        public String getTotalBalance() {
            return TotalBalance;
        }

        public void setTotalBalance(String TotalBalance) {
            this.TotalBalance = TotalBalance;
        }

        public String getFreezeBalance() {
            return FreezeBalance;
        }

        public void setFreezeBalance(String FreezeBalance) {
            this.FreezeBalance = FreezeBalance;
        }

        public String getBalance() {
            return Balance;
        }

        public void setBalance(String Balance) {
            this.Balance = Balance;
        }

        public String getApplyAmount() {
            return ApplyAmount;
        }

        public void setApplyAmount(String ApplyAmount) {
            this.ApplyAmount = ApplyAmount;
        }

        public String getCurrentBalance() {
            return CurrentBalance;
        }

        public void setCurrentBalance(String CurrentBalance) {
            this.CurrentBalance = CurrentBalance;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String ExpireTime) {
            this.ExpireTime = ExpireTime;
        }
    }
}
