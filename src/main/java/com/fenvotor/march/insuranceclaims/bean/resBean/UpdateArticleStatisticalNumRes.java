/*
 * Holds the reply rows as a List. The getter returns the stored list itself, so a caller that
 * changes it changes this reply, and it is null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * Reply of UpdateArticleStatisticalNum: the rows arrive in Results.
 */
public class UpdateArticleStatisticalNumRes {

    private List<ItemUpdateArticleStatisticalNum> Results;

    public List<ItemUpdateArticleStatisticalNum> getResults() {
        return Results;
    }

    public void setResults(List<ItemUpdateArticleStatisticalNum> results) {
        Results = results;
    }
}
