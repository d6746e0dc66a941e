package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * Reply of QueryUserFund: the rows arrive in Results.
 */
public class QueryUserFundRes {

    private List<AccountFundInfo> Results;

    public List<AccountFundInfo> getResults() {
        return Results;
    }

    public void setResults(List<AccountFundInfo> results) {
        Results = results;
    }
}
