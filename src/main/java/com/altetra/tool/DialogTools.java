package com.altetra.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** AlertDialog builders. */
public class DialogTools {
    /** A titled message with one confirm button; the caller shows it. */
    public static AlertDialog.Builder createAlertDialog(Context context, String title, String message,
                                                        DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm);
    }
}
