/*
 * Builds the popup in code. Confirming with an empty field only shows an error on it. With text,
 * confirming marks the popup paid, dismisses it and then passes the text to the listener. The
 * dismiss listener reads paid, so a cancel frees the button again while a confirmed payment leaves
 * it as its screen set it.
 */
package com.fenvotor.march.insuranceclaims.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup that asks for the trade password (up to 8 characters, like the password screens).
 * Confirming closes it and hands the password to the OnPayListener. The pay button that opened it
 * was made unclickable by its screen; closing the popup without paying makes it clickable again.
 */
public class PopEnterPassword extends PopupWindow {

    private OnPayListener onPayListener;
    /**
     * Never reset, so once a payment is confirmed, later dismissals of this same popup leave the
     * button alone.
     */
    private boolean paid;

    public interface OnPayListener {
        void onPayListener(String password);
    }

    public PopEnterPassword(final Activity context, final View payButton) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 30, 40, 40);

        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#212121"));
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // LengthFilter cuts typed or pasted text at 8 characters instead of rejecting it.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        password.setHint("交易密码");
        layout.addView(password, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(context);
        confirm.setText("确认支付");
        layout.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirm.setOnClickListener(v -> {
            String text = password.getText().toString();
            if (TextUtils.isEmpty(text)) {
                password.setError("请输入支付密码");
                return;
            }
            // paid must be set before dismiss, because dismiss runs the dismiss listener at once
            // and that listener reads it.
            paid = true;
            dismiss();
            // The listener gets the text only after the popup is gone, so whatever it shows next
            // is not under the popup.
            if (onPayListener != null) {
                onPayListener.onPayListener(text);
            }
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard and lets the back key close the popup.
        setFocusable(true);
        // An outside tap closes the popup through the same dismiss listener, and so counts as a
        // cancel.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // ADJUST_RESIZE lets the keyboard push the popup up instead of covering the field.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(() -> {
            // A null payButton is allowed; then nothing is re-enabled.
            if (!paid && payButton != null) {
                payButton.setClickable(true);
            }
        });
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }
}
