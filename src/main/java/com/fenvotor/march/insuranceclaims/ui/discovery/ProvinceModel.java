/*
 * Plain data holder pairing a province name with its CityModel entries.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery;

import java.util.List;

public class ProvinceModel {
    public String provinceName;
    public List<CityModel> provinceModelList;
}
