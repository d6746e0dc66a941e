/*
 * Holds the goods detail rows as an ArrayList. It is null until set, and the getter hands out the
 * stored list itself.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.ArrayList;

/**
 * Reply of QueryGoodsDetail: the rows arrive in Results.
 */
public class QueryGoodsDetailRes {

    private ArrayList<QueryGoodsDetailItem> Results;

    public ArrayList<QueryGoodsDetailItem> getResults() {
        return Results;
    }

    public void setResults(ArrayList<QueryGoodsDetailItem> results) {
        Results = results;
    }
}
