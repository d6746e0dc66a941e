/*
 * Holds a record with a service time, total, code and message, plus a list of ResultsBean card
 * entries. It is a plain mutable bean: each getter and setter returns or stores the value as
 * given, with no checks or copies. A caller that changes the list from getResults() therefore
 * changes this object's list. Fields never set keep Java defaults: 0 for the numbers and null for
 * the strings and the list.
 */
package com.altetra.isme.entity;

import java.util.List;

public class CardDetailsEntity {

    /**
     * ServiceTime is an int here, while RelationEntity keeps a field of the same name as a String.
     */
    private int ServiceTime;
    private int Total;
    private int Code;
    private String Message;
    /**
     * Stays null until setResults is called, so code that iterates getResults() must handle null.
     */
    private List<ResultsBean> Results;

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    /**
     * Static nested, so entries can be built without an outer instance. Each one holds a single
     * card's merchant, number, logos, descriptions, phone and state.
     */
    public static class ResultsBean {

        private String BatchNo;
        private String CardDetailLogo;
        private String CardLogo;
        private String CardNo;
        /**
         * EndDate is the only long field, and EndDateType is kept apart from it as a string.
         */
        private long EndDate;
        private String EndDateType;
        private int MCID;
        private String MCType;
        private int MemberCardID;
        private int MerchantID;
        private String MerchantName;
        private String PrivilegeDesc;
        private int State;
        private String TelNum;
        private String UseDesc;


        public String getPrivilegeDesc() {
            return PrivilegeDesc;
        }

        /**
         * The lowercase parameter does not shadow the capitalized field, because Java is
         * case-sensitive, so the bare assignment writes the field. Setters whose parameter matches
         * the field name, such as setMCID, need "this." instead.
         */
        public void setPrivilegeDesc(String privilegeDesc) {
            PrivilegeDesc = privilegeDesc;
        }

        public String getCardLogo() {
            return CardLogo;
        }

        public void setCardLogo(String cardLogo) {
            CardLogo = cardLogo;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }

        public int getMerchantID() {
            return MerchantID;
        }

        public void setMerchantID(int merchantID) {
            MerchantID = merchantID;
        }

        public String getUseDesc() {
            return UseDesc;
        }

        public void setUseDesc(String useDesc) {
            UseDesc = useDesc;
        }

        public int getMCID() {
            return MCID;
        }

        public void setMCID(int MCID) {
            this.MCID = MCID;
        }

        public int getMemberCardID() {
            return MemberCardID;
        }

        public void setMemberCardID(int memberCardID) {
            MemberCardID = memberCardID;
        }

        public String getCardDetailLogo() {
            return CardDetailLogo;
        }

        public void setCardDetailLogo(String cardDetailLogo) {
            CardDetailLogo = cardDetailLogo;
        }

        public String getTelNum() {
            return TelNum;
        }

        public void setTelNum(String telNum) {
            TelNum = telNum;
        }

        public String getMCType() {
            return MCType;
        }

        public void setMCType(String MCType) {
            this.MCType = MCType;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }

        public String getEndDateType() {
            return EndDateType;
        }

        public void setEndDateType(String endDateType) {
            EndDateType = endDateType;
        }

        public long getEndDate() {
            return EndDate;
        }

        public void setEndDate(long endDate) {
            EndDate = endDate;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }
    }
}
