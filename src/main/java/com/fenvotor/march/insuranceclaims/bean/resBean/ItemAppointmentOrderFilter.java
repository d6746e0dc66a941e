/*
 * Plain getter/setter record of one appointment order. Fields never set keep Java defaults: 0 for
 * the int fields and null for the strings.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * One appointment order of AppointmentOrderFilter. Dates are Unix seconds; OrderState is a number
 * sent as text.
 */
public class ItemAppointmentOrderFilter {
    /**
     * A primitive int, so an order without an id reads as 0 rather than null.
     */
    private int AppointmentOrderID;
    private String Name;
    private String Sex;
    /**
     * Seconds held in an int; to build a Date, multiply by 1000L so the product is long, e.g.
     * 86400 gives 86400000 ms. Multiplying by plain 1000 would overflow int.
     */
    private int Birthdate;
    private String IDCardNo;
    private String Tel;
    private String Requirement;
    private String Symptom;
    private String Hospital;
    private String Department;
    private String Doctor;
    private String HealthInsurance;
    private String SeeDoctorType;
    /**
     * Text even though it holds a number, so comparing it needs string equality or parsing;
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String OrderState;
    /**
     * Same seconds-in-int form as Birthdate, and it needs the same 1000L conversion.
     */
    private int CreateDate;
    private int UpdateDate;

    public int getAppointmentOrderID() {
        return AppointmentOrderID;
    }

    public void setAppointmentOrderID(int appointmentOrderID) {
        AppointmentOrderID = appointmentOrderID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public int getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(int birthdate) {
        Birthdate = birthdate;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String iDCardNo) {
        IDCardNo = iDCardNo;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String requirement) {
        Requirement = requirement;
    }

    public String getSymptom() {
        return Symptom;
    }

    public void setSymptom(String symptom) {
        Symptom = symptom;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDoctor() {
        return Doctor;
    }

    public void setDoctor(String doctor) {
        Doctor = doctor;
    }

    public String getHealthInsurance() {
        return HealthInsurance;
    }

    public void setHealthInsurance(String healthInsurance) {
        HealthInsurance = healthInsurance;
    }

    public String getSeeDoctorType() {
        return SeeDoctorType;
    }

    public void setSeeDoctorType(String seeDoctorType) {
        SeeDoctorType = seeDoctorType;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public int getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(int createDate) {
        CreateDate = createDate;
    }

    public int getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(int updateDate) {
        UpdateDate = updateDate;
    }
}
