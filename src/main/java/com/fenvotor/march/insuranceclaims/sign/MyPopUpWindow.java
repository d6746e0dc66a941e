package com.fenvotor.march.insuranceclaims.sign;

import android.widget.PopupWindow;

/**
 * Popup window type of the signing screens' popupWindow field.
 */
public class MyPopUpWindow extends PopupWindow {
}
