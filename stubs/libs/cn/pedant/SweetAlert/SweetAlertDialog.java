// Stand-in for the SweetAlert dialog library (project variant with setSpannaleTitleText): an alert dialog
// whose icon, title, content and two buttons are built in code. A button without a listener dismisses.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private int alertType;
    private final TextView iconText;
    private final ImageView customImage;
    private final ProgressBar progressBar;
    private final TextView titleText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        LinearLayout root = DialogViews.root(c);

        iconText = new TextView(c);
        iconText.setTextSize(36);
        iconText.setGravity(Gravity.CENTER);
        root.addView(iconText);
        customImage = new ImageView(c);
        int size = DialogViews.dp(c, 64);
        customImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        customImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(customImage);
        progressBar = new ProgressBar(c);
        root.addView(progressBar);

        titleText = DialogViews.text(c, 18, true, Gravity.CENTER);
        root.addView(titleText);
        contentText = DialogViews.text(c, 15, false, Gravity.CENTER);
        root.addView(contentText);

        cancelButton = DialogViews.button(c, "取消", DialogViews.CANCEL_COLOR);
        cancelButton.setVisibility(View.GONE);
        // Without a listener the library calls dismissWithAnimation; this stub closes the dialog
        // at once with dismiss, on both buttons.
        cancelButton.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        });
        confirmButton = DialogViews.button(c, "确定", DialogViews.CONFIRM_COLOR);
        confirmButton.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismiss();
            }
        });
        root.addView(DialogViews.buttonRow(c, cancelButton, confirmButton));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
        changeAlertType(alertType);
    }

    public int getAlerType() {
        return alertType;
    }

    /** Switches the icon area to the given type; the texts and buttons stay. */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        iconText.setVisibility(View.GONE);
        customImage.setVisibility(alertType == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        // The library draws animated error, success and warning icons; this stub shows a single
        // coloured character for those types instead.
        switch (alertType) {
            case ERROR_TYPE:
                showIcon("✕", 0xFFF27474);
                break;
            case SUCCESS_TYPE:
                showIcon("✓", 0xFFA5DC86);
                break;
            case WARNING_TYPE:
                showIcon("!", 0xFFF8BB86);
                break;
            default:
                break;
        }
    }

    private void showIcon(String symbol, int color) {
        iconText.setText(symbol);
        iconText.setTextColor(color);
        iconText.setVisibility(View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        DialogViews.setText(titleText, text);
        return this;
    }

    /** Sets the title from HTML markup, keeping its styling. */
    public SweetAlertDialog setSpannaleTitleText(String text) {
        DialogViews.setText(titleText, text == null ? null
                : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text));
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        DialogViews.setText(contentText, text);
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        customImage.setImageResource(resourceId);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        cancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /** A non-empty cancel text also shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        if (text != null && text.length() > 0) {
            cancelButton.setText(text);
            showCancelButton(true);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        if (text != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    /**
     * This dismisses at once; the library plays its exit animation before it dismisses.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
