/*
 * Holds one related insured person's details as plain fields, each with a getter and setter that
 * pass values in and out with no checks, so null strings and any integer state go through
 * unchanged.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;

/**
 * A related insured person (GetRelationInsured). Serializable, since it travels in an Intent
 * extra. Birth is in Unix seconds; AccountState is -1 rejected, 0 pending, 1 approved.
 */
public class ItemRelationInsured implements Serializable {
    /**
     * An int that reads 0 until it is set.
     */
    private int InsuredID;
    private String Name;
    private String RelationType;
    private String IDCardNo;
    private String IDType;
    private String Sex;
    private String Tel;
    private String Email;
    /**
     * The value is kept as a seconds count; java.util.Date takes milliseconds, so multiply by 1000
     * first (86400 becomes 86400000).
     */
    private long Birth;
    private String Occupation;
    /**
     * An int so the -1 state fits. A field that is never set reads 0, which is the same value as
     * pending.
     */
    private int AccountState;
    private String Memo;

    public int getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(int insuredID) {
        InsuredID = insuredID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRelationType() {
        return RelationType;
    }

    public void setRelationType(String relationType) {
        RelationType = relationType;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String iDCardNo) {
        IDCardNo = iDCardNo;
    }

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String iDType) {
        IDType = iDType;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public long getBirth() {
        return Birth;
    }

    public void setBirth(long birth) {
        Birth = birth;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public int getAccountState() {
        return AccountState;
    }

    public void setAccountState(int accountState) {
        AccountState = accountState;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }
}
