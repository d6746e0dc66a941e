/*
 * Carries one points balance as a float, together with two display strings, each exposed through a
 * plain getter and setter. Because Balance is a float it keeps about seven significant digits, so
 * 12345678.9 is stored as 12345679.0.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * 积分账户
 */
public class ItemGetBalance {
    /**
     * 积分数
     */
    private float Balance ;

    /**
     * 分公司名称
     */
    private String InsuranceType;

    /**
     * 分公司的logo,此地址可以绑定到分公司的远程地址
     */
    private String BalanceIcon;

    public String getBalanceIcon() {
        return BalanceIcon;
    }

    public void setBalanceIcon(String balanceIcon) {
        BalanceIcon = balanceIcon;
    }

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
    }

    public float getBalance() {
        return Balance;
    }

    public void setBalance(float balance) {
        Balance = balance;
    }
}
