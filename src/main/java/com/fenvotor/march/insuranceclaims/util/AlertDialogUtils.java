/*
 * Shows an OK/Cancel dialog through one shared instance; OK runs the given callback, while Cancel
 * only closes the dialog.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.app.AlertDialog;
import android.content.Context;

/** A confirm dialog that runs a callback on OK. */
public class AlertDialogUtils {
    /**
     * Made when the class loads; the class holds no state, so all callers share it.
     */
    private static final AlertDialogUtils INSTANCE = new AlertDialogUtils();

    public interface DialogCallBack {
        void exectEvent();
    }

    public static AlertDialogUtils getInstance() {
        return INSTANCE;
    }

    public void showDialog(Context context, String message, int iconRes, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A null callback is allowed: OK then just closes the dialog.
                    if (callBack != null) callBack.exectEvent();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
