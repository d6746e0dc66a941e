package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.LinkedList;

/**
 * Reply of QueryGoods: the rows arrive in Results.
 */
public class QueryGoodsRes {

    private LinkedList<QueryGoodsItem> Results;

    public LinkedList<QueryGoodsItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryGoodsItem> results) {
        Results = results;
    }
}
