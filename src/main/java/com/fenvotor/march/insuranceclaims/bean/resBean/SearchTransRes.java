package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.ArrayList;

/**
 * Reply of SearchTrans: the rows arrive in Results.
 */
public class SearchTransRes {

    private ArrayList<ItemSearchTrans> Results;

    public ArrayList<ItemSearchTrans> getResults() {
        return Results;
    }

    public void setResults(ArrayList<ItemSearchTrans> results) {
        Results = results;
    }
}
