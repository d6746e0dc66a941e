/*
 * Callbacks for the OK and cancel buttons of JunlUtils.showDialog.
 */
package com.fenvotor.march.insuranceclaims.util;

/** Buttons of JunlUtils.showDialog. */
public interface DialogInterfaceJunl {
    void onPositiveClick();

    void onCancleClick();
}
