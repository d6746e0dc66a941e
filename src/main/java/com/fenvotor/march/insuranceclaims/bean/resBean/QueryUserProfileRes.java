package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * Reply of QueryUserProfile: the rows arrive in Results.
 */
public class QueryUserProfileRes {

    private List<PersonInfo> Results;

    public List<PersonInfo> getResults() {
        return Results;
    }

    public void setResults(List<PersonInfo> results) {
        Results = results;
    }
}
