/*
 * Pairs a bank code with a bank name, both strings, as one entry of BankBean's Results.
 */
package com.fenvotor.march.insuranceclaims.bean;

public class BankModel {
    /**
     * BankCode : 1
     * BankName : 交通银行
     */

    private String BankCode;
    private String BankName;

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public BankModel() {
    }

    /**
     * Sets both fields at once, with no check for null or empty values.
     */
    public BankModel(String bankCode, String bankName) {
        BankCode = bankCode;
        BankName = bankName;
    }

    @Override
    public String toString() {
        // Example output: BankModel{BankCode='1', BankName='x'}; null fields print as null.
        return "BankModel{" +
                "BankCode='" + BankCode + '\'' +
                ", BankName='" + BankName + '\'' +
                '}';
    }
}
