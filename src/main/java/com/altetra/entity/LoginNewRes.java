/*
 * Holds login response flags and pop-up settings. createInit copies each value from a fastjson
 * JSONObject into a given instance by key, in a fixed order, and the getters then expose those
 * values. Three fields are Boolean wrappers that primitive boolean getters read, so each of them
 * needs a stored value before its getter is called.
 */
package com.altetra.entity;

import com.alibaba.fastjson.JSONObject;

public class LoginNewRes {

    private boolean IsNeedGZS;
    private String NeedGZSUrl;
    private String AppPopUpMessage;
    private Boolean IsNeedAppPopUp;
    private Boolean AppPopUpConfirmButton;
    private Boolean AppPopUpCloseButton;
    private int AppPopUpMessageID;
    private int AppPopUpConfirmType;
    private String AppPopUpUrl;

    /**
     * Fills loginRes, which need not be this instance. A missing string key gives null and a
     * missing int key gives 0. If json is null or any getter throws, the trace is printed and
     * every later assignment is skipped, which keeps the values already set.
     */
    public void createInit(LoginNewRes loginRes, JSONObject json) {
        try {
            // getBooleanValue returns false for a missing key, so a missing flag does not end
            // the remaining assignments.
            loginRes.setNeedGZS(json.getBooleanValue("IsNeedGZS"));
            loginRes.setNeedGZSUrl(json.getString("NeedGZSUrl"));
            loginRes.setAppPopUpMessage(json.getString("AppPopUpMessage"));
            loginRes.setNeedAppPopUp(json.getBooleanValue("IsNeedAppPopUp"));
            loginRes.setAppPopUpConfirmButton(json.getBooleanValue("AppPopUpConfirmButton"));
            loginRes.setAppPopUpCloseButton(json.getBooleanValue("AppPopUpCloseButton"));
            loginRes.setAppPopUpMessageID(json.getIntValue("AppPopUpMessageID"));
            loginRes.setAppPopUpConfirmType(json.getIntValue("AppPopUpConfirmType"));
            loginRes.setAppPopUpUrl(json.getString("AppPopUpUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppPopUpUrl() {
        return AppPopUpUrl;
    }

    public void setAppPopUpUrl(String appPopUpUrl) {
        AppPopUpUrl = appPopUpUrl;
    }

    /**
     * Unboxes IsNeedAppPopUp, which stays null until createInit or the setter stores a value, so a
     * call before then throws NullPointerException.
     */
    public boolean isNeedAppPopUp() {
        return IsNeedAppPopUp;
    }

    public void setNeedAppPopUp(boolean needAppPopUp) {
        IsNeedAppPopUp = needAppPopUp;
    }

    public int getAppPopUpMessageID() {
        return AppPopUpMessageID;
    }

    public void setAppPopUpMessageID(int appPopUpMessageID) {
        AppPopUpMessageID = appPopUpMessageID;
    }

    public String getAppPopUpMessage() {
        return AppPopUpMessage;
    }

    public void setAppPopUpMessage(String appPopUpMessage) {
        AppPopUpMessage = appPopUpMessage;
    }

    /**
     * Unboxes AppPopUpConfirmButton in the same way and has the same precondition as
     * isNeedAppPopUp.
     */
    public boolean isAppPopUpConfirmButton() {
        return AppPopUpConfirmButton;
    }

    public void setAppPopUpConfirmButton(boolean appPopUpConfirmButton) {
        AppPopUpConfirmButton = appPopUpConfirmButton;
    }

    /**
     * Unboxes AppPopUpCloseButton in the same way and has the same precondition as isNeedAppPopUp.
     */
    public boolean isAppPopUpCloseButton() {
        return AppPopUpCloseButton;
    }

    public void setAppPopUpCloseButton(boolean appPopUpCloseButton) {
        AppPopUpCloseButton = appPopUpCloseButton;
    }

    public int getAppPopUpConfirmType() {
        return AppPopUpConfirmType;
    }

    public void setAppPopUpConfirmType(int appPopUpConfirmType) {
        AppPopUpConfirmType = appPopUpConfirmType;
    }

    public boolean isNeedGZS() {
        return IsNeedGZS;
    }

    public void setNeedGZS(boolean needGZS) {
        IsNeedGZS = needGZS;
    }

    public String getNeedGZSUrl() {
        return NeedGZSUrl;
    }

    public void setNeedGZSUrl(String needGZSUrl) {
        NeedGZSUrl = needGZSUrl;
    }


}
