/*
 * Holds the app reference and the user's phone number, initialised empty.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import com.fenvotor.march.insuranceclaims.App;

//活动
public class Active {
    App app;
    //用户手机号
    public String Tel;

    public Active(App app) {
        this.app = app;
        Tel = "";
    }
}
