/*
 * Carries a reply's list of ItemGetProductExchangeHistory rows. The getter hands back the stored
 * list itself, and it is null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

/**
 * Reply of GetProductExchangeHistory: the rows arrive in Results.
 */
public class GetProductExchangeHistoryRes {

    private LinkedList<ItemGetProductExchangeHistory> Results;

    public LinkedList<ItemGetProductExchangeHistory> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ItemGetProductExchangeHistory> results) {
        Results = results;
    }
}
