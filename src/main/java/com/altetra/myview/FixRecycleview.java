/*
 * A RecyclerView that ignores the height its parent offers. It measures with a very large AT_MOST
 * limit, so its height follows its content rather than the parent's bound.
 */
package com.altetra.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FixRecycleview extends RecyclerView {
    public FixRecycleview(Context context) {
        super(context);
    }

    public FixRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRecycleview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the value within the bits MeasureSpec reserves for size; the
        // top two bits hold the mode.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
