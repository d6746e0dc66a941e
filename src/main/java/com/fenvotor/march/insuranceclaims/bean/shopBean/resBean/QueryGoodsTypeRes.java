package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.ArrayList;

/**
 * Reply of QueryGoodsType: the rows arrive in Results.
 */
public class QueryGoodsTypeRes {

    private ArrayList<QueryGoodsTypeItem> Results;

    public ArrayList<QueryGoodsTypeItem> getResults() {
        return Results;
    }

    public void setResults(ArrayList<QueryGoodsTypeItem> results) {
        Results = results;
    }
}
