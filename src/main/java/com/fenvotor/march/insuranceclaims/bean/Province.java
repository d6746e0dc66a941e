package com.fenvotor.march.insuranceclaims.bean;

import java.util.ArrayList;

/**
 * A province in the appointment spinners, holding its cities once they are loaded.
 */
public class Province {

    private String provinceName;
    private ArrayList<City> cityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityList(ArrayList<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * The spinner's ArrayAdapter shows toString(), so it is the name.
     */
    @Override
    public String toString() {
        return provinceName;
    }
}
