package com.fenvotor.march.insuranceclaims.bean.reqBean;

import java.util.List;

/**
 * Reply of QueryConsumerBalance: the rows arrive in Results.
 */
public class HanLianBalanceBean {

    private List<BalanceData> Results;

    public List<BalanceData> getResults() {
        return Results;
    }

    public void setResults(List<BalanceData> results) {
        Results = results;
    }
}
