/*
 * Holds one balance query reply: a total, a name, a bank card number, a service time, a code, and
 * a list of Item entries. Each Item carries its own form number, form name, balance, sort value
 * and interface type. The outer object and each Item are filled independently through plain
 * setters. The getters hand back the stored values, including the stored list, as they are.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

import java.util.List;

public class HanLianBalanceBean4One  {

    private int Total;
    private String Name;
    private String BankCardNo;
    /**
     * An int here, while HanLianTransBean keeps its ServiceTime as a long; values above
     * 2,147,483,647 do not fit this field.
     */
    private int ServiceTime;
    private int Code;
    private List<Item> Results;

    public String getName() {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getBankCardNo() {
        return BankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.BankCardNo = bankCardNo;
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

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int serviceTime) {
        ServiceTime = serviceTime;
    }

    public List<Item> getResults() {
        return Results;
    }

    public void setResults(List<Item> results) {
        Results = results;
    }

    /**
     * Declared static, so an Item can be created with new HanLianBalanceBean4One.Item() alone,
     * without an enclosing instance; its fields sit after the accessors, which changes nothing in
     * Java.
     */
    public static class Item {
        public String getCFormNo() {
            return CFormNo;
        }

        public void setCFormNo(String cFormNo) {
            CFormNo = cFormNo;
        }

        public String getCFormName() {
            return CFormName;
        }

        public void setCFormName(String cFormName) {
            CFormName = cFormName;
        }

        public float getBalance() {
            return Balance;
        }

        public void setBalance(float balance) {
            Balance = balance;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public int getInterfaceType() {
            return InterfaceType;
        }

        public void setInterfaceType(int interfaceType) {
            InterfaceType = interfaceType;
        }

        private String CFormNo;
        private String CFormName;
        /**
         * A float, so large balances lose precision: 16777217 is stored as 16777216.
         */
        private float Balance;
        /**
         * Sort and InterfaceType are ints that read 0 when not set.
         */
        private int Sort;
        private int InterfaceType;


    }
}
