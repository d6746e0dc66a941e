/*
 * Plain data holder wrapping a list of district name strings.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery;

import java.util.List;

public class DistrictModel {
    public List<String> districtNameList;
}
