package com.fenvotor.march.insuranceclaims.bean;

/**
 * A hospital in the appointment spinner.
 */
public class Hospital {

    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * The spinner's ArrayAdapter shows toString(), so it is the name.
     */
    @Override
    public String toString() {
        return hospitalName;
    }
}
