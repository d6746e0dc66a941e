/*
 * Serializable record for an appointment form: the person's name, sex, birth date, ID type and
 * number, phone, stated need, province, hospital and department as int codes, doctor name, payment
 * method, hospitalization state and time. Every field has an unchecked getter and setter, and
 * toString prints all fourteen fields. Objects are filled either through the full constructor or
 * through the no-argument constructor followed by setters.
 */
package com.fenvotor.march.insuranceclaims.bean.pliccbean;

import java.io.Serializable;

public class GuideAppointmentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
     * changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String name; //姓名
    private String sex; //性别
    private String birth; //出生
    private String certificates; //证件类型
    private String certificatesNum; //证件号码
    private String phone; //手机号
    private String need; //陪诊需求
    private String state; //所在省份
    /**
     * Despite the label, both hospital fields are ints, so they hold numbers, not text, and
     * default to 0.
     */
    private int hospital_name; //医院名称
    private int hospital_department; //科室名称
    private String doctor_name; //医生名称
    private String pay_type; // 付费方式
    private String hos_state; //住院状态
    private String time; //时间

    /**
     * Starts with all strings null and both int fields 0, for filling through setters.
     */
    public GuideAppointmentBean() {
    }

    /**
     * After name and sex, the parameters run in the exact reverse of the field order: time,
     * hos_state, pay_type, doctor_name, hospital_department, hospital_name, state, need, phone,
     * certificatesNum, certificates, birth. Positional callers must follow this signature.
     * Swapping two neighbouring arguments of the same type compiles without complaint and stores
     * wrong values. For example, passing phone where certificatesNum belongs, or the hospital code
     * where the department code goes, would go unnoticed.
     */
    public GuideAppointmentBean(String name, String sex, String time, String hos_state, String pay_type, String doctor_name, int hospital_department, int hospital_name, String state, String need, String phone, String certificatesNum, String certificates, String birth) {
        this.name = name;
        this.sex = sex;
        this.time = time;
        this.hos_state = hos_state;
        this.pay_type = pay_type;
        this.doctor_name = doctor_name;
        this.hospital_department = hospital_department;
        this.hospital_name = hospital_name;
        this.state = state;
        this.need = need;
        this.phone = phone;
        this.certificatesNum = certificatesNum;
        this.certificates = certificates;
        this.birth = birth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCertificates() {
        return certificates;
    }

    public void setCertificates(String certificates) {
        this.certificates = certificates;
    }

    public String getCertificatesNum() {
        return certificatesNum;
    }

    public void setCertificatesNum(String certificatesNum) {
        this.certificatesNum = certificatesNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(int hospital_name) {
        this.hospital_name = hospital_name;
    }

    public int getHospital_department() {
        return hospital_department;
    }

    public void setHospital_department(int hospital_department) {
        this.hospital_department = hospital_department;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getHos_state() {
        return hos_state;
    }

    public void setHos_state(String hos_state) {
        this.hos_state = hos_state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * String fields are wrapped in single quotes and the two int fields are not, so an unset
     * string prints as 'null' and an unset code as 0.
     */
    @Override
    public String toString() {
        return "GuideAppointmentBean{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", certificates='" + certificates + '\'' +
                ", certificatesNum='" + certificatesNum + '\'' +
                ", phone='" + phone + '\'' +
                ", need='" + need + '\'' +
                ", state='" + state + '\'' +
                ", hospital_name=" + hospital_name +
                ", hospital_department=" + hospital_department +
                ", doctor_name='" + doctor_name + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", hos_state='" + hos_state + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
