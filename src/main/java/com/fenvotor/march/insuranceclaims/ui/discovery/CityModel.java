/*
 * Plain data holder pairing a city name with its DistrictModel entries.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery;

import java.util.List;

public class CityModel {
    public String cityName;
    public List<DistrictModel> districtModelList;
}
