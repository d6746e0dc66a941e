package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.LinkedList;

/**
 * Reply of QueryOrder: the rows arrive in Results.
 */
public class QueryOrderRes {

    private LinkedList<QueryOrderItem> Results;

    public LinkedList<QueryOrderItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryOrderItem> results) {
        Results = results;
    }
}
