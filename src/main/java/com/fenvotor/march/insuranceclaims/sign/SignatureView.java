/*
 * A freehand signature view that turns touch input into one smoothed Path and paints it as a
 * 12-pixel black anti-aliased stroke. Each down event starts a new subpath in the same Path, so
 * strokes build up until clear resets it. getPathState tells whether any move has been drawn since
 * creation or the last clear.
 */
package com.fenvotor.march.insuranceclaims.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View  {

    Path path;
    Paint paint;
    /**
     * Set only by a move event, so a tap with no drag leaves it false.
     */
    private boolean isRaw = false;
    private float clickX = 0;
    private float clickY = 0;
    private float startX=0,startY=0;


    public SignatureView(Context context) {
        super(context);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first stores its own coordinates in startX/startY, and the move branch then
        // treats them as the newest point.
        startX = event.getX();
        startY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                clickX = startX;
                clickY = startY;
                path.moveTo(clickX, clickY);

                invalidate();
                // Returning true on down is needed to keep receiving the move events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                isRaw = true;

                // Curves to the midpoint of the previous and current points, using the previous
                // point as the control. For example, previous (10,20) and current (30,40) add a
                // curve ending at (20,30), which smooths jagged touch samples.
                path.quadTo(clickX, clickY, ((startX + clickX) / 2), ((startY + clickY) / 2));
                clickX = startX;
                clickY = startY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void init() {
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setAntiAlias(true);
    }

    /**
     * Empties the path and the drawn flag together, so a cleared pad reports false until a new
     * move.
     */
    public void clear() {
        isRaw = false;
        path.reset();
        invalidate();
    }

    public boolean getPathState(){
        return this.isRaw;
    }
}
