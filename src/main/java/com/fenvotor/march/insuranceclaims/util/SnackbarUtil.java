/*
 * Builds, colours and shows a short Snackbar in one call, and returns it so the caller can still
 * add an action or dismiss it.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Short snackbars in a colour per type: 1 info, 2 confirm, 3 warning, 4 alert. */
public class SnackbarUtil {
    public static final int Info = 1;
    public static final int Confirm = 2;
    public static final int Warning = 3;
    public static final int Alert = 4;

    public static Snackbar ShortSnackbar(View view, String message, int type) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        int color;
        switch (type) {
            case Confirm: color = 0xff4caf50; break;
            case Warning: color = 0xffffc107; break;
            case Alert: color = 0xfff44336; break;
            // Info, and any type number outside 1 to 4, get this same default background.
            default: color = 0xff2196f3; break;
        }
        // The colour goes on this snackbar's own view, so it overrides the theme background for
        // this snackbar only.
        snackbar.getView().setBackgroundColor(color);
        snackbar.setTextColor(Color.WHITE);
        snackbar.show();
        return snackbar;
    }
}
