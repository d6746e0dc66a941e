package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * Reply of SubmitOrder: the rows arrive in Results.
 */
public class SubmitOrderRes {

    private List<ItemSubmitOrder> Results;

    public List<ItemSubmitOrder> getResults() {
        return Results;
    }

    public void setResults(List<ItemSubmitOrder> results) {
        Results = results;
    }
}
