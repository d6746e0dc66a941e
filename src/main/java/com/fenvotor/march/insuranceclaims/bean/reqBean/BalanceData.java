/*
 * Holds one account's balance record: account id, card number, start and expiry as strings, and
 * current and frozen balances, each with a direct getter and setter.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

public class BalanceData {

    private String StartTime;
    private String ExpireTime;
    /**
     * A float keeps only about seven significant digits, so 12345678.9 is held as 12345679.0;
     * Balance has the same limit.
     */
    private float FreezeBalance;
    private float Balance;
    private int AccountID;
    /**
     * Kept as a String, so leading zeros are preserved, as are more digits than an int can hold.
     */
    private String CardNo;

    public int getAccountID() {
        return AccountID;
    }

    public void setAccountID(int accountID) {
        AccountID = accountID;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public float getBalance() {
        return Balance;
    }

    public void setBalance(float balance) {
        Balance = balance;
    }

    public float getFreezeBalance() {
        return FreezeBalance;
    }

    public void setFreezeBalance(float freezeBalance) {
        FreezeBalance = freezeBalance;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }
}
