// Part of the NewbieGuide stand-in: the overlay for one guide page. It dims the screen, leaves the
// highlighted views clear, lets the page's highlight listeners draw, and shows the side layouts.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final View host;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, View host, Runnable onNext) {
        super(context);
        this.page = page;
        this.host = host;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(v -> onNext.run());

        for (GuidePage.HighLight highLight : page.highLights) {
            if (highLight.relativeGuide == null) {
                continue;
            }
            View guide = LayoutInflater.from(context).inflate(highLight.relativeGuide.layout, this, false);
            RectF rect = rectOf(highLight.view);
            int hostHeight = host.getHeight();
            int hostWidth = host.getWidth();
            LayoutParams lp = new LayoutParams(guide.getLayoutParams());
            switch (highLight.relativeGuide.gravity) {
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.bottomMargin = (int) (hostHeight - rect.top);
                    break;
                case Gravity.LEFT:
                case Gravity.START:
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = (int) (hostWidth - rect.left);
                    lp.topMargin = (int) rect.top;
                    break;
                case Gravity.RIGHT:
                case Gravity.END:
                    lp.gravity = Gravity.START | Gravity.TOP;
                    lp.leftMargin = (int) rect.right;
                    lp.topMargin = (int) rect.top;
                    break;
                default:
                    lp.gravity = Gravity.TOP;
                    lp.topMargin = (int) rect.bottom;
                    break;
            }
            addView(guide, lp);
        }
        if (page.layoutResId != 0) {
            View layout = LayoutInflater.from(context).inflate(page.layoutResId, this, false);
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int id : page.clickToDismissIds) {
                View v = layout.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(x -> onNext.run());
                }
            }
        }
    }

    /** The view's bounds in the host's coordinates. */
    private RectF rectOf(View view) {
        int[] viewLoc = new int[2];
        int[] hostLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        host.getLocationInWindow(hostLoc);
        float left = viewLoc[0] - hostLoc[0];
        float top = viewLoc[1] - hostLoc[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.backgroundColor);
        for (GuidePage.HighLight highLight : page.highLights) {
            // Each highlight is cleared as a plain rectangle of the view's bounds; the library
            // also offers circle, oval and rounded shapes with padding, which this stub lacks.
            canvas.drawRect(rectOf(highLight.view), clearPaint);
        }
        canvas.restoreToCount(save);
        for (GuidePage.HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, rectOf(highLight.view));
            }
        }
    }
}
