/*
 * Carries a reply's list of ItemGetArticleCollection rows. The getter hands back the stored list
 * itself, and it is null until set.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.LinkedList;

/**
 * Reply of GetArticleCollection: the rows arrive in Results.
 */
public class GetArticleCollectionRes {

    private LinkedList<ItemGetArticleCollection> Results;

    public LinkedList<ItemGetArticleCollection> getResults() {
        return Results;
    }

    public void setResults(LinkedList<ItemGetArticleCollection> results) {
        Results = results;
    }
}
