/*
 * Holds one quota entry: a total amount, an account type, an insurance id and a self balance, all
 * printed by toString. Both amounts are doubles, and each has two setters, one taking a double and
 * one taking a float; a float argument is widened to double when stored.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class JunlQuotaQueryBean {


    private double SumAmount;
    private String AccountType;
    private int InsuranceID;
    private double SelfBalance;

    public double getSumAmount() {
        return SumAmount;
    }

    public void setSumAmount(double sumAmount) {
        SumAmount = sumAmount;
    }

    public double getSelfBalance() {
        return SelfBalance;
    }

    public void setSelfBalance(double selfBalance) {
        SelfBalance = selfBalance;
    }

    /**
     * The overload is chosen by the argument type. setSumAmount(0.1f) stores 0.10000000149011612,
     * while setSumAmount(0.1) stores 0.1. An int argument also selects this float version, because
     * float is the more specific widening.
     */
    public void setSumAmount(float sumAmount) {
        SumAmount = sumAmount;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public int getInsuranceID() {
        return InsuranceID;
    }

    public void setInsuranceID(int insuranceID) {
        InsuranceID = insuranceID;
    }

    public void setSelfBalance(float selfBalance) {
        SelfBalance = selfBalance;
    }

    @Override
    public String toString() {
        return "JunlQuotaQueryBean{" +
                "SumAmount=" + SumAmount +
                ", AccountType='" + AccountType + '\'' +
                ", InsuranceID=" + InsuranceID +
                ", SelfBalance=" + SelfBalance +
                '}';
    }
}
