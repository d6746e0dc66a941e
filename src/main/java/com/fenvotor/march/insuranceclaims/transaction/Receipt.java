/*
 * Holds the app, a receipt scan ID, and a receipt ID starting at zero.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import com.fenvotor.march.insuranceclaims.App;

public class Receipt {
    public String receiptScanID;
    public int receiptID;
    App app;
    public Receipt(App app) {
        this.app = app;
        receiptID=0;
    }
}
