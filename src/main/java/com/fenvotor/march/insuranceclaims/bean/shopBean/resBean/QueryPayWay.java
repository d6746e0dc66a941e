package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.LinkedList;

/**
 * Reply of QueryPayWay: the rows arrive in Results.
 */
public class QueryPayWay {

    private LinkedList<QueryPayWayItem> Results;

    public LinkedList<QueryPayWayItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryPayWayItem> results) {
        Results = results;
    }
}
