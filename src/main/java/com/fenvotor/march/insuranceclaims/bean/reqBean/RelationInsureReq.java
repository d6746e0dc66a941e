/*
 * Mutable holder of an insured relative's details, filled by setters and read by getters.
 */
package com.fenvotor.march.insuranceclaims.bean.reqBean;

/**
 * Body of RelationInsuredCreate/RelationInsuredUpdate, sent through JSON.toJSONString. Birth is in
 * Unix seconds.
 */
public class RelationInsureReq {
    /**
     * The text fields stay null until set.
     */
    private String Name;
    private String IDCardNo;
    private String Sex;
    private String RelationType;
    private String Tel;
    private String Email;
    /**
     * Birth is a primitive long, so if it is never set it holds 0, not null. Its setter expects
     * seconds, not the milliseconds of System.currentTimeMillis, e.g. divide a millisecond value
     * by 1000.
     */
    private long Birth;
    private String Occupation;
    private String IDType;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String iDCardNo) {
        IDCardNo = iDCardNo;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getRelationType() {
        return RelationType;
    }

    public void setRelationType(String relationType) {
        RelationType = relationType;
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

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String iDType) {
        IDType = iDType;
    }
}
