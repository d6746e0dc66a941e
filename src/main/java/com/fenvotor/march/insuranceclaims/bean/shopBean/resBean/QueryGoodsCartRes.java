package com.fenvotor.march.insuranceclaims.bean.shopBean.resBean;

import java.util.LinkedList;

/**
 * Reply of QueryGoodsCart: the rows arrive in Results.
 */
public class QueryGoodsCartRes {

    private LinkedList<QueryGoodsCartItem> Results;

    public LinkedList<QueryGoodsCartItem> getResults() {
        return Results;
    }

    public void setResults(LinkedList<QueryGoodsCartItem> results) {
        Results = results;
    }
}
