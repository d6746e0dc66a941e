/*
 * Gates both touch paths of the ViewPager on one flag. While scanScroll is false, no touch is
 * intercepted or consumed, so the pages' child views still get their touches.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off with setScanScroll(false); pages can still be
 * changed in code.
 */
public class MyViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until it is switched off.
     */
    private boolean scanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scanScroll false the superclass is not called at all, so it never starts tracking a
        // drag.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
