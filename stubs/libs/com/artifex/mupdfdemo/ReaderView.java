// Part of the plain MuPDF stand-in: shows one page view of its adapter at a time, scaled by mScale and
// moved by the public scrollX/scrollY offsets. A drag moves the page, a pinch zooms (1x to 5x) and a
// sideways fling at 1x turns the page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter> {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    /** How far the page is moved left and up, in pixels. */
    public int scrollX;
    public int scrollY;

    private Adapter mAdapter;
    private int mCurrent;
    private View mChild;
    private float mScale = 1f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ReaderView(Context context) {
        super(context);
        init(context);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollX += Math.round(dx);
                scrollY += Math.round(dy);
                applyTransform();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mScale <= MIN_SCALE && Math.abs(vx) > Math.abs(vy) * 2) {
                    setDisplayedViewIndex(mCurrent + (vx < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = mScale;
                mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = mScale / old;
                // keep the point under the fingers in place
                scrollX = Math.round((scrollX + detector.getFocusX()) * factor - detector.getFocusX());
                scrollY = Math.round((scrollY + detector.getFocusY()) * factor - detector.getFocusY());
                applyTransform();
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        if (mAdapter == null || mCurrent >= mAdapter.getCount()) {
            mCurrent = 0;
        }
        showCurrent();
    }

    /**
     * Returns the shown page, whereas MuPDF's ReaderView throws UnsupportedOperationException
     * here; setSelection below likewise turns to the page instead of throwing.
     */
    @Override
    public View getSelectedView() {
        return mChild;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    /** Shows the page at index (again, when it is already shown); an index out of range is ignored. */
    public void setDisplayedViewIndex(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        if (index != mCurrent) {
            mCurrent = index;
            scrollX = 0;
            scrollY = 0;
        }
        showCurrent();
    }

    public View getDisplayedView() {
        return mChild;
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        applyTransform();
    }

    /**
     * Keeps only the current page as a child, while MuPDF's ReaderView also lays out the
     * neighbouring pages, so a sideways drag there reveals them.
     */
    private void showCurrent() {
        View old = mChild;
        removeAllViewsInLayout();
        mChild = null;
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mChild = mAdapter.getView(mCurrent, old, this);
            addViewInLayout(mChild, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    /** Clamps the offsets to the scaled page and moves and scales the page view. */
    private void applyTransform() {
        if (mChild == null) {
            return;
        }
        int maxX = Math.max(0, Math.round(mChild.getWidth() * mScale) - getWidth());
        int maxY = Math.max(0, Math.round(mChild.getHeight() * mScale) - getHeight());
        scrollX = Math.max(0, Math.min(maxX, scrollX));
        scrollY = Math.max(0, Math.min(maxY, scrollY));
        mChild.setPivotX(0);
        mChild.setPivotY(0);
        mChild.setScaleX(mScale);
        mChild.setScaleY(mScale);
        mChild.setTranslationX(-scrollX);
        mChild.setTranslationY(-scrollY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mChild != null) {
            mChild.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChild != null) {
            mChild.layout(0, 0, mChild.getMeasuredWidth(), mChild.getMeasuredHeight());
            applyTransform();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
