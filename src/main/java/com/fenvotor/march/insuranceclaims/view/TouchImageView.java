package com.fenvotor.march.insuranceclaims.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView that can be zoomed with two fingers and moved with one: the same view as
 * com.ortiz.touch.TouchImageView, under the name that the health-file screen uses.
 */
public class TouchImageView extends com.ortiz.touch.TouchImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
