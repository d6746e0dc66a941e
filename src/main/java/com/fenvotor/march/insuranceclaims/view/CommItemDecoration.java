/*
 * Reserves dividerHeight pixels below every row in getItemOffsets and paints a rectangle of that
 * height into that gap in onDraw. Both methods read the one height field, so the painted line
 * always fills the gap.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of a given colour and height between the rows of a vertical list.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    private CommItemDecoration(int color, int dividerHeight) {
        paint.setColor(color);
        this.dividerHeight = dividerHeight;
    }

    /**
     * color goes straight to Paint, so it must be an ARGB value such as 0xffeeeeee, not a resource
     * id.
     */
    public static CommItemDecoration createVertical(Context context, int color, int dividerHeight) {
        return new CommItemDecoration(color, dividerHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap below it, the last row included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans from the child's left edge to its right edge, just below its bottom; onDraw
            // paints under the rows, so the colour shows only in the gap.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
        }
    }
}
