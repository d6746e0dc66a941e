/*
 * Builds its whole layout in the constructor: a horizontal row with an indeterminate ProgressBar
 * followed by a TextView. setMessage can therefore be called before or after show.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog: a spinner and a message, built in code. It cannot be cancelled by touching
 * outside it.
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values, and the TextView's, are raw pixels, so they look smaller on denser
        // screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(30, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Only touches outside the dialog are blocked; setCancelable is left unchanged, so the
        // back key still cancels it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
