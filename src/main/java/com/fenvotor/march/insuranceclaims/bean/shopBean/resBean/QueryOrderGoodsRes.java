/*
 * Holds the order's goods lines as a LinkedList that is null until set. The getter returns the
 * stored list itself, not a copy.
 */
package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.LinkedList;

/**
 * Reply of QueryOrderGoods: the rows arrive in Results.
 */
public class QueryOrderGoodsRes {

    private LinkedList<QueryOrderGoodsItem> Results;

    public LinkedList<QueryOrderGoodsItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryOrderGoodsItem> results) {
        Results = results;
    }
}
