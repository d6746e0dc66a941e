/*
 * Carries a reply's list of QueryeneralProblemItem rows. The getter hands back the stored list
 * itself, and it is null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.problemsbean;

import java.util.LinkedList;

/**
 * Reply of QueryeneralProblem: the rows arrive in Results.
 */
public class QueryeneralProblemData {

    private LinkedList<QueryeneralProblemItem> Results;

    public LinkedList<QueryeneralProblemItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryeneralProblemItem> results) {
        Results = results;
    }
}
