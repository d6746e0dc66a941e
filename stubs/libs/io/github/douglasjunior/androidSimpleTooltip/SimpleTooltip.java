// Stand-in for the android-simple-tooltip library: a PopupWindow holding the text, shown above, below or
// beside the anchor view, with a small arrow; a tap anywhere dismisses it.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final Builder builder;
    private PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);

        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(builder.backgroundColor);
        bg.setCornerRadius(4 * density);
        textView.setBackground(bg);

        TextView arrow = new TextView(context);
        arrow.setTextColor(builder.arrowColor);
        arrow.setGravity(Gravity.CENTER);
        boolean above = builder.gravity == Gravity.TOP;
        // Only vertical arrows: for a left or right gravity the arrow still sits above the text
        // pointing up, where the library's arrow points sideways at the anchor.
        arrow.setText(above ? "▼" : "▲");

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (above) {
            content.addView(textView);
            content.addView(arrow);
        } else {
            content.addView(arrow);
            content.addView(textView);
        }
        content.setOnClickListener(v -> dismiss());

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (builder.animated) {
            // A window animation is used here; in the library, animated makes the shown tooltip
            // move back and forth continuously.
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        View anchor = builder.anchorView;
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The anchor's current size is used, and it is 0 before the anchor is laid out; the
        // library waits for layout before it places the tooltip.
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int yOff;
        switch (builder.gravity) {
            case Gravity.TOP:
                yOff = -anchor.getHeight() - content.getMeasuredHeight();
                break;
            case Gravity.START:
            case Gravity.LEFT:
                xOff = -content.getMeasuredWidth();
                yOff = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                xOff = anchor.getWidth();
                yOff = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
                break;
            default:
                yOff = 0;
                break;
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLACK;
        private int arrowColor = Color.BLACK;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean transparentOverlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** With a transparent overlay (the only kind here) the screen behind is not dimmed. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
