/*
 * Holds one list reply for health files: a code, a message, an exception text, a total count and
 * the list of file items. Total is a separate int with no link to the list, so it can differ from
 * the size of Results.
 */
package com.fenvotor.march.insuranceclaims.bean.healthFileBean;

import java.util.List;

public class GetHealthFileData {
    private int Code;
    private String Message;
    /**
     * Inside this class the simple name Exception used as an expression means this String field,
     * while used as a type it still names java.lang.Exception.
     */
    private String Exception;
    private int Total;
    /**
     * Null until set. The getter returns this same list, so a caller's changes to it show up here.
     */
    private List<GetHealthFileItem> Results;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getException() {
        return Exception;
    }

    public void setException(String exception) {
        Exception = exception;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<GetHealthFileItem> getResults() {
        return Results;
    }

    public void setResults(List<GetHealthFileItem> results) {
        Results = results;
    }

    @Override
    public String toString() {
        return "GetHealthFileData{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", Exception='" + Exception + '\'' +
                ", Total=" + Total +
                ", Results=" + Results +
                '}';
    }
}
