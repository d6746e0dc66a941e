/*
 * Plain bean pairing a bank code with a bank name. Both start as null, and the setters store
 * values without checks.
 */
package com.altetra.isme.entity;

public class OpenBankEntity {

    private String BankCode;
    private String BankName;

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        this.BankCode = bankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }
}
