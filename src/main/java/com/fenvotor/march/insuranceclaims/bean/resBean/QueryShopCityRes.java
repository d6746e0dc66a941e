package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.ArrayList;

/**
 * Reply of QueryShopCity: the rows arrive in Results.
 */
public class QueryShopCityRes {

    private ArrayList<ItemQueryShopCity> Results;

    public ArrayList<ItemQueryShopCity> getResults() {
        return Results;
    }

    public void setResults(ArrayList<ItemQueryShopCity> results) {
        Results = results;
    }
}
