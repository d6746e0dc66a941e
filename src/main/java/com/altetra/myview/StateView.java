/*
 * A row with a title and an icon that reads its title and an on/off state from attributes, and
 * flips that state on each click of the content area. onChange turns the state into a title colour
 * and an icon rotation of 0 or 90 degrees. The listener hears the new state only after the visuals
 * are updated. setStateFalse resets the look without notifying the listener.
 */
package com.altetra.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class StateView extends LinearLayout {
    private String titleText;
    private TextView titleTv;
    private boolean state;
    private OnStateChangeListener onStateChangeListener;
    private RelativeLayout contentLayout;
    private ImageView imgView;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.stateview_layout, this, true);
        titleTv = (TextView) findViewById(R.id.textView);
        imgView = (ImageView) findViewById(R.id.imgView);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        // Attribute index 1 is the title and index 0 the initial state, which defaults to false.
        titleText = typedArray.getString(1);
        state = typedArray.getBoolean(0, false);
        typedArray.recycle();
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = !state;
                onChange();
                // The listener is called after the colour and rotation already match the new
                // state, and only if one has been set.
                if (onStateChangeListener != null) onStateChangeListener.onChange(state);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        titleTv.setText(titleText);
        imgView.setRotationX(imgView.getWidth() / 2);
        imgView.setRotationY(imgView.getHeight() / 2);
        // Applies the attribute state before the first draw, without calling the listener.
        onChange();
    }

    private void onChange() {
        if (state) {
            titleTv.setTextColor(getResources().getColor(R.color.main_color));
            imgView.setRotation(90);
        } else {
            titleTv.setTextColor(getResources().getColor(R.color.main_text_black));
            imgView.setRotation(0);
        }
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setOnStateChangedListener(OnStateChangeListener onStateChangedListener) {
        this.onStateChangeListener = onStateChangedListener;
    }


    public interface OnStateChangeListener {
        void onChange(boolean state);
    }

    public void setStateFalse(){
        state = false;
        onChange();
    }
}
