/*
 * A vertical container that inflates a head view and a content view from two layout attributes,
 * and scrolls its content when the user drags from the head. A touch that lands inside the head's
 * on-screen bounds starts a drag, and each move scrolls by the change in the finger's raw Y.
 * Lifting the finger starts a Scroller animation, which computeScroll advances frame by frame.
 * initHeight fixes the measured height, and the same value sets the distance of the release
 * animation.
 */
package com.altetra.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenvotor.march.insuranceclaims.R;

public class StateLayout extends LinearLayout {

    private static final int STATE_HINT = 1;
    private static final int STATE_HINT_HALF = 2;
    private static final int STATE_SHOW = 3;

    private Scroller mScroller;
    private int mTouchSlop;
    private int headLayoutRes, contentLayoutRes;
    /**
     * Zero means no fixed height; onMeasure then keeps the parent's spec unchanged.
     */
    private int finalHeight = 0;

    private boolean isScroll = false;
    /**
     * These are raw screen coordinates. lastMoveY is updated on each move, so scrolling uses the
     * change since the previous event, not since the down event.
     */
    private float fingerDownPointX, fingerDownPointY,lastMoveY;

    private View headLayout, contentLayout;

    /**
     * This constructor skips initView, so nothing is inflated; only the scroller is made.
     */
    public StateLayout(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Stores the height used by onMeasure and by the release animation, then requests a layout so
     * the new height takes effect.
     */
    public void initHeight(int height) {
        finalHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (finalHeight != 0) {
            // Only the size is replaced and the parent's mode is kept, so under AT_MOST the layout
            // may still measure smaller than finalHeight.
            int heightModel = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, heightModel);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
        // Index 1 of the styleable holds the head layout and index 0 the content layout. A missing
        // attribute falls back to a platform list-item layout.
        headLayoutRes = typedArray.getResourceId(1, android.R.layout.select_dialog_item);
        contentLayoutRes = typedArray.getResourceId(0, android.R.layout.select_dialog_item);
        typedArray.recycle();
        // Passing this as root with attachToRoot false lets the inflated root keep its XML layout
        // params. The explicit addView calls then fix the order as head first, content second.
        headLayout = (LayoutInflater.from(context)).inflate(headLayoutRes, this, false);
        addView(headLayout);
        contentLayout = (LayoutInflater.from(context)).inflate(contentLayoutRes, this, false);
        addView(contentLayout);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the later move and up events are delivered
                // here.
                if (isTouchPointInView(headLayout, (int) rawX, (int) rawY)) {
                    isScroll = true;
                    fingerDownPointX = rawX;
                    fingerDownPointY =  rawY;
                    lastMoveY = fingerDownPointY;
                    Log.e("sun","落点在 HeadLayout 内，位置：x -> "+rawX+"y -> "+ rawY);
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if(isScroll){
                    float fingerMoveY = event.getRawY();
                    // The delta is positive when the finger moves up. For example, lastMoveY 500
                    // and a new Y of 480 give scrollBy(0, 20), which shifts the content up 20
                    // pixels.
                    scrollBy(0,(int)(lastMoveY - fingerMoveY) );
                    Log.e("sun","值"+headLayout.getY());
                    lastMoveY = fingerMoveY;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                // Starts from the current scroll and moves by finalHeight/2 on both axes, using
                // the Scroller's default duration. With finalHeight 600 and scrollY 40, the
                // animation ends at (300, 340).
                mScroller.startScroll(0, getScrollY(), finalHeight/2, finalHeight/2 );
                invalidate();
                break;
        }
        // Up events, and down or move events that did not start on the head, go to LinearLayout's
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 滚动未结束时移动到mScroller当前的位置
     */
    @Override
    public void computeScroll() {
        // 先判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {

            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            // Requesting another draw makes computeScroll run again on the next frame, until
            // computeScrollOffset reports that the animation is finished.
            invalidate();
        }
    }

    /**
     * Uses measured sizes and inclusive edges, so a point on the border counts as inside. A null
     * view gives false.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }
}
