/*
 * Makes a ViewPager take its height from one child page rather than from the parent's constraint
 * alone. onMeasure lets ViewPager measure as usual, then measures again the child at the current
 * item's index using the pager's own specs. measureHeight then turns that child's height into the
 * final height according to the mode of the height spec.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 设置viewpager根据其内容页面来确定整体高度
 */
public class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Picks the child whose index equals the current item; with no such child the height is
        // the spec size under EXACTLY and 0 otherwise.
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int measuredHeight = measureHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    //根据子View计算pager自大高度
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                //实际测量的view高度 子类view测量高度由MeasureSpec决定
                result = view.getMeasuredHeight();
            }

            // Under AT_MOST the child height is capped: with a 500px limit, a 320px page gives 320
            // and an 800px page gives 500. UNSPECIFIED keeps the child height unchanged.
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 计算view高宽
     */
    public void measeureView(View child) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        int chileWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
    }
}
