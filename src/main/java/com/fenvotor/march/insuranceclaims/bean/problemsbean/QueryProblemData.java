package com.fenvotor.march.insuranceclaims.bean.problemsbean;

import java.util.LinkedList;

/**
 * Reply of QueryProblem: the rows arrive in Results.
 */
public class QueryProblemData {

    private LinkedList<QueryProblemItem> Results;

    public LinkedList<QueryProblemItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryProblemItem> results) {
        Results = results;
    }
}
