/*
 * Holds one user's personal details: name, gender, email, id-card number, mobile, address, branch
 * company and status, each with a plain getter and setter. Gender is the only int; every other
 * field is a String stored as given, with no format check on the email, id-card number or mobile.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * 个人信息
 */
public class PersonInfo {
    /**
     *用户姓名
     */
    private String PersonName;
    /**
     *用户性别
     */
    private int PersonGender;
    /**
     *用户邮箱
     */
    private String PersonEmail;
    /**
     *用户身份证号
     */
    private String PersonCertId;
    /**
     *用户电话
     */
    private String PersonMobile;
    /**
     *用户地址
     */
    private String PersonAddress;
    /**
     *用户所属分公司
     */
    private String PersonCorp;
    /**
     *供应商用户状态
     */
    private String PersonStatus;

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    /**
     * PersonGender is 0 when no value has been set, since int fields start at zero; nothing here
     * maps the number to a label.
     */
    public int getPersonGender() {
        return PersonGender;
    }

    public void setPersonGender(int personGender) {
        PersonGender = personGender;
    }

    public String getPersonEmail() {
        return PersonEmail;
    }

    public void setPersonEmail(String personEmail) {
        PersonEmail = personEmail;
    }

    /**
     * The id-card number is a String, so leading zeros and non-digit characters survive unchanged.
     */
    public String getPersonCertId() {
        return PersonCertId;
    }

    public void setPersonCertId(String personCertId) {
        PersonCertId = personCertId;
    }

    public String getPersonMobile() {
        return PersonMobile;
    }

    public void setPersonMobile(String personMobile) {
        PersonMobile = personMobile;
    }

    public String getPersonAddress() {
        return PersonAddress;
    }

    public void setPersonAddress(String personAddress) {
        PersonAddress = personAddress;
    }

    public String getPersonCorp() {
        return PersonCorp;
    }

    public void setPersonCorp(String personCorp) {
        PersonCorp = personCorp;
    }

    public String getPersonStatus() {
        return PersonStatus;
    }

    public void setPersonStatus(String personStatus) {
        PersonStatus = personStatus;
    }



}
