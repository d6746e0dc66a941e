/*
 * A FrameLayout that sizes its first child to the frame's measured width and a height equal to
 * that width times a ratio read from the ImFrameLayout styleable. The constructor reads the ratio,
 * onFinishInflate caches the child, and onMeasure replaces the child's layout params before the
 * frame measures.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvotor.march.insuranceclaims.R;

public class ImFrameLayout extends FrameLayout{
    /**
     * Height-to-width ratio; stays 0 when the attribute is unset, making the child zero height.
     */
    float scale = 0;
    public ImFrameLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImFrameLayout);
        scale = ta.getFloat(0, 0);
        ta.recycle();
    }

    View view;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is resized; later children keep their own params.
        view = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //根布局原来的大小 按一定比例 设置 子view
        FrameLayout.LayoutParams params = new LayoutParams(
                MeasureSpec.getSize(widthMeasureSpec),
                (int) (MeasureSpec.getSize(widthMeasureSpec) * scale));
        view.setLayoutParams(params);
        // Params are set first so this measure pass already uses the new child size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
