/*
 * An AppCompat text view whose touch handling defers entirely to the parent class. It declares a
 * nested listener interface that carries a boolean selection state, and keeps a private isSelect
 * flag that starts false.
 */
package com.altetra.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class RadioTextView extends AppCompatTextView {

    private boolean isSelect = false;

    public RadioTextView(Context context) {
        super(context);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface OnRadioTextViewSelectListener {
        void onSelect(boolean state);
    }

}
