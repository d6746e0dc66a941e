package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.List;

/**
 * Reply of GetArticleCategory: the rows arrive in Results.
 */
public class GetArticleCategoryBean {

    private List<GetArticleCategoryData> Results;

    public List<GetArticleCategoryData> getResults() {
        return Results;
    }

    public void setResults(List<GetArticleCategoryData> results) {
        Results = results;
    }
}
