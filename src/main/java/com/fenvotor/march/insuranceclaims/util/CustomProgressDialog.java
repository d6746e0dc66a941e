package com.fenvotor.march.insuranceclaims.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** One progress dialog at a time, shown and dismissed from anywhere. */
public class CustomProgressDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, CharSequence message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The window of a finishing activity can no longer take a dialog.
            dialog = null;
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (RuntimeException ignored) {
                // Its activity is already gone.
            }
            dialog = null;
        }
    }
}
