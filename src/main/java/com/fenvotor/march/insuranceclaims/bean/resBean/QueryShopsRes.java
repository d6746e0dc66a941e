package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.ArrayList;

/**
 * Reply of QueryShops: the rows arrive in Results.
 */
public class QueryShopsRes {

    private ArrayList<ItemQueryShops> Results;

    public ArrayList<ItemQueryShops> getResults() {
        return Results;
    }

    public void setResults(ArrayList<ItemQueryShops> results) {
        Results = results;
    }
}
