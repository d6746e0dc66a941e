/*
 * Wraps the list of related insured persons. The class, its ArrayList and its ItemRelationInsured
 * rows are all Serializable, so the whole reply can be serialized together.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of GetRelationInsured: the rows arrive in Results.
 */
public class RelationInsureRes implements Serializable {

    private ArrayList<ItemRelationInsured> Results;

    public ArrayList<ItemRelationInsured> getResults() {
        return Results;
    }

    public void setResults(ArrayList<ItemRelationInsured> results) {
        Results = results;
    }
}
