/*
 * Forwards every scroll change of this ScrollView to at most one listener, which gets the new
 * horizontal and vertical offsets followed by the old ones; a later setScrollListener call
 * replaces the earlier listener.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change, with the new and old positions.
 */
public class MyScrollView extends ScrollView {

    /**
     * Null until setScrollListener is called; setting it back to null stops the callbacks.
     */
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrollTo(int l, int t, int oldl, int oldt);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is done before the listener sees
        // the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollTo(l, t, oldl, oldt);
        }
    }
}
