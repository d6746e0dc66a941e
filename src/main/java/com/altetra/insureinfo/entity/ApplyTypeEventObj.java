/*
 * Holds a pair of strings, showString and finalString, with plain getters and setters; nothing
 * here links or checks the two values.
 */
package com.altetra.insureinfo.entity;

public class ApplyTypeEventObj {
    private String showString;
    private String finalString;

    public String getShowString() {
        return showString;
    }

    public void setShowString(String showString) {
        this.showString = showString;
    }

    public String getFinalString() {
        return finalString;
    }

    public void setFinalString(String finalString) {
        this.finalString = finalString;
    }
}
