/*
 * The labels are TextView children built by setLabels. The selection lives only in each child's
 * selected flag, and getSelectLabels reads it back from there. Every select or deselect, from a
 * tap, setSelects, setSelectType or clearAllSelect, goes through setLabelSelect, which skips no-op
 * changes and notifies the listener. onMeasure and onLayout apply the same row-wrapping rule, with
 * one spacing value between labels in a row and between rows.
 */
package com.altetra.sh_canlian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in wrapping rows, each selectable by a tap. In SINGLE mode a tap selects that
 * label alone (tapping it again clears it); in MULTI mode each tap toggles one label. Every change
 * of a label's state, by tap or by code, is reported to the OnLabelSelectChangeListener.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {
        SINGLE, MULTI
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int BG_NORMAL = Color.parseColor("#EEEEEE");
    private static final int BG_SELECTED = Color.parseColor("#2F80ED");

    private SelectType selectType = SelectType.SINGLE;
    private OnLabelSelectChangeListener listener;
    /**
     * The gap, in pixels, between neighbouring labels and between rows. It is fixed at 10dp when
     * the view is constructed.
     */
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    public void setLabels(List<String> labels) {
        // Replacing the labels drops the old selections without any callback, because the old
        // views are removed rather than deselected.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            // The label text is kept as the tag and reported as the data argument of the listener.
            label.setTag(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(dp(14), dp(6), dp(14), dp(6));
            label.setOnClickListener(v -> onLabelClick(position));
            addView(label);
            // showState is used instead of setLabelSelect, so building the labels fires no
            // callbacks.
            showState(label, false);
        }
    }

    /**
     * Switching the mode clears every selected label, and each one cleared is reported. Setting
     * the same mode again keeps the selection.
     */
    public void setSelectType(SelectType selectType) {
        if (this.selectType != selectType) {
            this.selectType = selectType;
            clearAllSelect();
        }
    }

    public SelectType getSelectType() {
        return selectType;
    }

    /**
     * Selects exactly the given positions (only the first one in SINGLE mode) and clears the rest.
     */
    public void setSelects(int... positions) {
        List<Integer> wanted = new ArrayList<>();
        for (int p : positions) {
            // Out-of-range and repeated positions are skipped, and in SINGLE mode the first valid
            // one wins. For example, with 4 labels, setSelects(9, 2, 5) selects only 2.
            if (p >= 0 && p < getChildCount() && !wanted.contains(p)) {
                wanted.add(p);
                if (selectType == SelectType.SINGLE) {
                    break;
                }
            }
        }
        // Deselecting before selecting makes the listener hear removals first. Labels already in
        // the wanted state produce no callback.
        for (int i = 0; i < getChildCount(); i++) {
            if (!wanted.contains(i)) {
                setLabelSelect(i, false);
            }
        }
        for (int p : wanted) {
            setLabelSelect(p, true);
        }
    }

    /**
     * The selected positions, in label order.
     */
    public List<Integer> getSelectLabels() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    private void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect(i, false);
        }
    }

    private void onLabelClick(int position) {
        // A tap toggles the label, so tapping a selected label clears it in either mode.
        boolean select = !getChildAt(position).isSelected();
        // In SINGLE mode the other labels are cleared first, so the callbacks report the old label
        // turning off before the new one turns on.
        if (select && selectType == SelectType.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != position) {
                    setLabelSelect(i, false);
                }
            }
        }
        setLabelSelect(position, select);
    }

    private void setLabelSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        // The early return limits callbacks to real changes and skips rebuilding an unchanged
        // background.
        if (label.isSelected() == select) {
            return;
        }
        showState(label, select);
        if (listener != null) {
            listener.onLabelSelectChange(label, label.getTag(), select, position);
        }
    }

    private void showState(TextView label, boolean select) {
        label.setSelected(select);
        label.setTextColor(select ? COLOR_SELECTED : COLOR_NORMAL);
        // Each state change creates a new drawable, so no two labels share one background object.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(select ? BG_SELECTED : BG_NORMAL);
        label.setBackground(background);
    }

    private int dp(int value) {
        // The value is rounded to the nearest pixel. At density 2.75, dp(10) = 27.5 + 0.5 → 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all labels are measured on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row breaks only once it already holds a label, so a label wider than the row still
            // gets a row of its own. For example, with maxWidth 300, spacing 28 and labels of 120
            // and 160: 120 + 28 + 160 = 308 > 300, so the 160 label starts the second row.
            if (bounded && lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between labels, never before the first label of a row.
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The loop adds a row's height only when a new row starts, so the last row's height is
        // added here.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This mirrors the measure test: x already includes the trailing spacing, and x >
            // padding-left means the row holds a label. x + w > maxRight therefore equals
            // lineWidth + spacing + w exceeding the inner width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
