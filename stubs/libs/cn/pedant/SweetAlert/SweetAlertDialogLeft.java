// Stand-in for the project's left-aligned SweetAlert variant: two titles and two content texts, left
// aligned, and two buttons, built in code. A button without a listener dismisses the dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SweetAlertDialogLeft extends Dialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialogLeft sweetAlertDialog);
    }

    private final TextView titleText;
    private final TextView titleText2;
    private final TextView contentText;
    private final TextView contentText2;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialogLeft(Context context) {
        this(context, 0);
    }

    public SweetAlertDialogLeft(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        LinearLayout root = DialogViews.root(c);

        titleText = DialogViews.text(c, 18, true, Gravity.CENTER);
        root.addView(titleText);
        titleText2 = DialogViews.text(c, 15, true, Gravity.START);
        root.addView(titleText2);

        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        contentText = DialogViews.text(c, 14, false, Gravity.START);
        texts.addView(contentText);
        contentText2 = DialogViews.text(c, 14, false, Gravity.START);
        texts.addView(contentText2);
        ScrollView scroll = new ScrollView(c);
        scroll.addView(texts);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(scroll);

        cancelButton = DialogViews.button(c, "取消", DialogViews.CANCEL_COLOR);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(SweetAlertDialogLeft.this);
            } else {
                dismiss();
            }
        });
        confirmButton = DialogViews.button(c, "确定", DialogViews.CONFIRM_COLOR);
        confirmButton.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(SweetAlertDialogLeft.this);
            } else {
                dismiss();
            }
        });
        root.addView(DialogViews.buttonRow(c, cancelButton, confirmButton));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    public SweetAlertDialogLeft setTitleText(String text) {
        DialogViews.setText(titleText, text);
        return this;
    }

    public SweetAlertDialogLeft setTitleText2(String text) {
        DialogViews.setText(titleText2, text);
        return this;
    }

    public SweetAlertDialogLeft setContentText(String text) {
        DialogViews.setText(contentText, text);
        return this;
    }

    public SweetAlertDialogLeft setContentText2(String text) {
        DialogViews.setText(contentText2, text);
        return this;
    }

    public SweetAlertDialogLeft showCancelButton(boolean isShow) {
        cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /** A non-empty cancel text also shows the cancel button. */
    public SweetAlertDialogLeft setCancelText(String text) {
        if (text != null && text.length() > 0) {
            cancelButton.setText(text);
            showCancelButton(true);
        }
        return this;
    }

    public SweetAlertDialogLeft setConfirmText(String text) {
        if (text != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialogLeft setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialogLeft setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }
}
