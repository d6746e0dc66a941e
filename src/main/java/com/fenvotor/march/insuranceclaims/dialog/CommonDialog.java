/*
 * Shows a two-button AlertDialog inside a DialogFragment. newInstance stores the three texts in
 * the arguments Bundle, so they come back when the fragment is recreated. The listener is a plain
 * field that is not kept in the Bundle: after recreation it is null until setListener is called
 * again, and a tap then only closes the dialog.
 */
package com.fenvotor.march.insuranceclaims.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Confirm dialog with a message and two buttons; the taps go to the OnClickListener.
 */
public class CommonDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_LEFT = "left";
    private static final String KEY_RIGHT = "right";

    private OnClickListener listener;

    public interface OnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Cancelable is set on the fragment; false stops the back key and outside touches from closing
     * the dialog, so the two buttons are the only way out.
     */
    public static CommonDialog newInstance(String message, String leftText, String rightText, boolean cancelable) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_LEFT, leftText);
        args.putString(KEY_RIGHT, rightText);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws IllegalStateException if the fragment was built without newInstance, because the
        // arguments would be missing.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getString(KEY_MESSAGE))
                .setNegativeButton(args.getString(KEY_LEFT), (dialog, which) -> {
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                })
                .setPositiveButton(args.getString(KEY_RIGHT), (dialog, which) -> {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                })
                .create();
    }
}
