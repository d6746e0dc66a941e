/*
 * Holds one response of a nearby-shop search: a text message, two integer status codes and a list
 * of result items. Each is read and written only through plain getters and setters, with no checks
 * or derived values.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.util.ArrayList;

public class SearchShopsNearbyRes {

    /**
     * Message : 返回成功
     * BizCode : 0
     * Code : 0
     */

    private String Message;
    private int BizCode;
    private int Code;
    /**
     * Stays null until setResults is called. getResults hands back this same list object, so a
     * caller that edits it changes the response itself.
     */
    private ArrayList<ItemSearchShopsNearby> Results;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ArrayList<ItemSearchShopsNearby> getResults() {
        return Results;
    }

    public void setResults(ArrayList<ItemSearchShopsNearby> Results) {
        this.Results = Results;
    }

    public int getBizCode() {
        return BizCode;
    }

    public void setBizCode(int BizCode) {
        this.BizCode = BizCode;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }
}
