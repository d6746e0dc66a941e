/*
 * Carries two insured IDs and turns them into a JSONObject through the inherited toJsonObj; each
 * stays 0 when never set.
 */
package com.altetra.entity;

public class UploadImageGetBean extends BaseBean {

    private int InsuredID;
    private int RefInsuredID;
    public int getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(int InsuredID) {
        this.InsuredID = InsuredID;
    }

    public int getRefInsuredID() {
        return RefInsuredID;
    }

    public void setRefInsuredID(int RefInsuredID) {
        this.RefInsuredID = RefInsuredID;
    }
}
