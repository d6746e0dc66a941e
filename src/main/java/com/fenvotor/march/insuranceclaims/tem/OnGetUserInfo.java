/*
 * Single-method callback interface; implementers react when onChanage is called.
 */
package com.fenvotor.march.insuranceclaims.tem;

public interface OnGetUserInfo {
    void onChanage();
}
