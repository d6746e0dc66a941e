/*
 * A GridView whose height is capped by shared static values. Each measure pass logs the numbers,
 * then measures with an AT_MOST limit of parentHeight minus minusHeight minus the view's top and
 * vertical padding. isFocused always reports true.
 */
package com.altetra.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

public class AotuHeightGridView extends GridView {

    /**
     * These fields are static, so one assignment changes the cap for every instance on its next
     * measure. With the defaults, a top of 50 and padding of 10 on each side, the cap is 800 - 400
     * - 50 - 10 - 10 = 330.
     */
    public static int parentHeight = 800;
    public static int minusHeight = 400;

    public AotuHeightGridView(Context context) {
        super(context);
    }

    public AotuHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AotuHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("sun","各种高度"+parentHeight+"----"+minusHeight+"----"+getTop()+"---"+getPaddingBottom());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight - minusHeight- getTop()-getPaddingBottom()-getPaddingTop(), MeasureSpec.AT_MOST));
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
