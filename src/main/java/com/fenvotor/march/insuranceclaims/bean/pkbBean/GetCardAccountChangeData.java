/*
 * Wraps a list of GetCardAccountChangeItem records in a single Results field with a getter, a
 * setter and a toString that prints the list; the list is stored as given, null included.
 */
package com.fenvotor.march.insuranceclaims.bean.pkbBean;

import java.util.List;

public class GetCardAccountChangeData {
    private List<GetCardAccountChangeItem> Results;

    public List<GetCardAccountChangeItem> getResults() {
        return Results;
    }

    public void setResults(List<GetCardAccountChangeItem> results) {
        Results = results;
    }

    @Override
    public String toString() {
        return "GetCardAccountChangeData{" +
                "Results=" + Results +
                '}';
    }
}
