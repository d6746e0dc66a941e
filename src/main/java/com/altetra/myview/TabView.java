/*
 * A two-tab switcher that inflates two buttons, each with a label and an indicator view. msgState
 * tracks the active tab: 0 for the first button, 1 for the second. A click on the inactive button
 * recolours both labels, swaps which indicator is visible, stores the new index and then reports
 * it to the listener. A click on the already active button changes nothing. Every click is passed
 * to the analytics auto-track helper, whether or not the tab changed.
 */
package com.altetra.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class TabView extends LinearLayout implements View.OnClickListener {
    private TextView tabviewUserMsgBtnTv, tabviewSystemMsgBtnTv;
    private View tabviewUserMsgBtnFlag, tabviewSystemMsgBtnFlag;
    private RelativeLayout tabviewUserMsgBtn, tabviewSystemMsgBtn;
    /**
     * Starts at 0, so the first button counts as active before any click. Its initial colours are
     * whatever the inflated layout sets.
     */
    private int msgState = 0;
    private OnItemChange onItemChange;

    private int itemTitleResId,itemNormalResId,itemSelectedResId;
    private String[] itemTitleArray;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( attrs, context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init( AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        // Attribute indices 2, 1 and 0 hold the title, selected and normal resources; -1 stands
        // for a missing attribute.
        itemTitleResId  = typedArray.getResourceId(2,-1);
        itemNormalResId  = typedArray.getResourceId(0,-1);
        itemSelectedResId  = typedArray.getResourceId(1,-1);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.tabview_layout, this, true);
        tabviewUserMsgBtn = (RelativeLayout) findViewById(R.id.tabviewUserMsgBtn);
        tabviewSystemMsgBtn = (RelativeLayout) findViewById(R.id.tabviewSystemMsgBtn);
        tabviewUserMsgBtnTv = (TextView) findViewById(R.id.tabviewUserMsgBtnTv);
        tabviewSystemMsgBtnTv = (TextView) findViewById(R.id.tabviewSystemMsgBtnTv);
        tabviewUserMsgBtnFlag = findViewById(R.id.tabviewUserMsgBtnFlag);
        tabviewSystemMsgBtnFlag = findViewById(R.id.tabviewSystemMsgBtnFlag);
        tabviewUserMsgBtn.setOnClickListener(this);
        tabviewSystemMsgBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabviewUserMsgBtn:
                // Breaking out early on the active tab prevents a second callback for the same
                // index.
                if (msgState == 0) break;
                tabviewUserMsgBtnTv.setTextColor(Color.parseColor("#0081cc"));
                tabviewSystemMsgBtnTv.setTextColor(Color.parseColor("#000000"));
                tabviewSystemMsgBtnFlag.setVisibility(GONE);
                tabviewUserMsgBtnFlag.setVisibility(VISIBLE);
                msgState = 0;
                // Fires after the visuals and msgState are both updated, so the listener sees a
                // consistent view.
                if (onItemChange != null) onItemChange.onItemChange(msgState);
                break;
            case R.id.tabviewSystemMsgBtn:
                if (msgState == 1) break;
                tabviewUserMsgBtnTv.setTextColor(Color.parseColor("#000000"));
                tabviewSystemMsgBtnTv.setTextColor(Color.parseColor("#0081cc"));
                tabviewSystemMsgBtnFlag.setVisibility(VISIBLE);
                tabviewUserMsgBtnFlag.setVisibility(GONE);
                msgState = 1;
                if (onItemChange != null) onItemChange.onItemChange(msgState);
                break;
        }
        // Runs for every click, including clicks that changed nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnItemChange(OnItemChange onItemChange) {
        this.onItemChange = onItemChange;
    }

    public interface OnItemChange {
        void onItemChange(int state);
    }
}
