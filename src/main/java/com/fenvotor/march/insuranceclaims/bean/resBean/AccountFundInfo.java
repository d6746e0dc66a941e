/*
 * Holds an amount and a frozen amount as floats, both 0.0 until set.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class AccountFundInfo {
    private float Amt;
    private float FreezedAmt;

    /**
     * It is the only constructor, so it behaves like the implicit default one.
     */
    public AccountFundInfo() {

    }

    public float getAmt() {
        return Amt;
    }

    public void setAmt(float amt) {
        Amt = amt;
    }

    public float getFreezedAmt() {
        return FreezedAmt;
    }

    public void setFreezedAmt(float freezedAmt) {
        FreezedAmt = freezedAmt;
    }
}
