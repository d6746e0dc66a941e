package com.fenvotor.march.insuranceclaims.bean;

import java.util.ArrayList;

/**
 * A city in the appointment spinners, holding its hospitals once they are loaded.
 */
public class City {

    private String cityName;
    private ArrayList<Hospital> cityList;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityList(ArrayList<Hospital> cityList) {
        this.cityList = cityList;
    }

    /**
     * The spinner's ArrayAdapter shows toString(), so it is the name.
     */
    @Override
    public String toString() {
        return cityName;
    }
}
