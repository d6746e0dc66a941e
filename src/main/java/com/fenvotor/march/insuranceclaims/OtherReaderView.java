/*
 * A MuPDF ReaderView whose onTouchEvent returns false without calling the superclass, so the
 * reader's own touch handling never runs and touch events are left to the parent views.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.artifex.mupdfdemo.ReaderView;

public class OtherReaderView extends ReaderView {
    public OtherReaderView(Context context) {
        super(context);
    }

    public OtherReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

}
