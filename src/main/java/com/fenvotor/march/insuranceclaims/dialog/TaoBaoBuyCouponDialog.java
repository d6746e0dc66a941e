/*
 * Wraps a confirm AlertDialog in a DialogFragment. newInstance keeps the HTML message in the
 * arguments so it survives recreation. The OnConfirmListener field is not kept, so it must be set
 * again after recreation or confirming does nothing beyond closing.
 */
package com.fenvotor.march.insuranceclaims.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm a Taobao coupon purchase; the message is HTML. Confirming calls the
 * listener, cancelling only closes the dialog.
 */
public class TaoBaoBuyCouponDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Cancelable stays at the DialogFragment default of true, so the back key also closes the
     * dialog without calling the listener.
     */
    public static TaoBaoBuyCouponDialog newInstance(String htmlMessage) {
        TaoBaoBuyCouponDialog dialog = new TaoBaoBuyCouponDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, htmlMessage);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Html.fromHtml turns the message's tags into styled text before it is shown.
        return new AlertDialog.Builder(requireContext())
                .setTitle("确认购买")
                .setMessage(Html.fromHtml(requireArguments().getString(KEY_MESSAGE)))
                .setNegativeButton("取消", null)
                .setPositiveButton("确认购买", (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .create();
    }
}
