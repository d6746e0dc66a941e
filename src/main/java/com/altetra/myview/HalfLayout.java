/*
 * A RelativeLayout whose measure step passes both specs unchanged to the parent class. It
 * therefore lays out exactly as a RelativeLayout does.
 */
package com.altetra.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HalfLayout extends RelativeLayout {
    public HalfLayout(Context context) {
        super(context);
    }

    public HalfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
