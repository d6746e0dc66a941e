/*
 * Runs two scale animations in place of circular reveals. hide returns a builder that scales a
 * view down and then makes it invisible. fullActivity returns one that adds a white cover to the
 * window's decor view, scales it up around the trigger view's centre and removes it a second after
 * it ends. Each builder takes its settings, then go runs once with an optional listener, called
 * when the animation ends, or at once when the view is not attached.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** Reveal animations: shrink a view away, or grow a cover over the whole activity. */
public class CircularAnim {
    /**
     * Length of both animations, in milliseconds.
     */
    static final long DURATION = 618;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static VisibleBuilder hide(View view) {
        return new VisibleBuilder(view);
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    /**
     * Length of the diagonal of a w by h rectangle: for 300 by 400 it is 500.
     */
    private static float diagonal(int w, int h) {
        return (float) Math.hypot(w, h);
    }

    /** Shrinks the view's circle from its full size to endRadius, then hides it. */
    public static class VisibleBuilder {
        private final View view;
        /**
         * Stays 0 unless endRadius is called, and then the view shrinks to nothing before it is
         * hidden.
         */
        private float endRadius;

        VisibleBuilder(View view) {
            this.view = view;
        }

        public VisibleBuilder endRadius(float radius) {
            endRadius = radius;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            // A view outside a window cannot animate, so it is hidden at once and the listener is
            // still called, and callers take the same path either way.
            if (!view.isAttachedToWindow()) {
                view.setVisibility(View.INVISIBLE);
                if (listener != null) listener.onAnimationEnd();
                return;
            }
            // the circle shrinks from half the diagonal to endRadius: scale the view by the same ratio
            float scale = endRadius / Math.max(1f, diagonal(view.getWidth(), view.getHeight()) / 2);
            // For a 300 by 400 view and endRadius 25, half the diagonal is 250, so both axes go
            // from 1 to 0.1 about the view's default pivot at its centre.
            Animator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale));
            anim.setDuration(DURATION);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    // Scale is reset to 1 after hiding, so the view is full size when it is made
                    // visible again.
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    if (listener != null) listener.onAnimationEnd();
                }
            });
            anim.start();
        }
    }

    /** Grows a cover from the trigger view's centre until it fills the activity. */
    public static class FullActivityBuilder {
        private final Activity activity;
        private final View triggerView;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public void go(final OnAnimationEndListener listener) {
            // The cover goes on the decor view, and added last it draws over every other view in
            // the window.
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (!decor.isAttachedToWindow()) {
                if (listener != null) listener.onAnimationEnd();
                return;
            }
            int[] at = new int[2];
            triggerView.getLocationInWindow(at);
            // The trigger's centre in window coordinates, which match the decor view's own
            // coordinates, since the decor view fills the window.
            int cx = at[0] + triggerView.getWidth() / 2;
            int cy = at[1] + triggerView.getHeight() / 2;
            final View cover = new View(activity);
            cover.setBackgroundColor(Color.WHITE);
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Read right after addView, before the cover is laid out, so these are the decor
            // view's current size.
            int w = decor.getWidth();
            int h = decor.getHeight();
            // Distance from the centre to the farthest corner: with cx 100 in a 1080 wide window
            // and cy 200 in a 1920 high one, it is the diagonal of 980 by 1720, about 1980.
            float end = diagonal(Math.max(cx, w - cx), Math.max(cy, h - cy));
            // the cover grows from the trigger view's size until it spans the whole window
            cover.setPivotX(cx);
            cover.setPivotY(cy);
            // A 200 px wide trigger with end about 1980 starts near 0.05; Math.max keeps a zero
            // end from dividing by zero.
            float start = triggerView.getWidth() / 2f / Math.max(1f, end);
            Animator anim = ObjectAnimator.ofPropertyValuesHolder(cover,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, start, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, start, 1f));
            anim.setDuration(DURATION);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener runs before the cover is removed, so a screen it opens can come
                    // up while the window is still covered.
                    if (listener != null) listener.onAnimationEnd();
                    // The next screen is on top by now; the cover goes once it is.
                    cover.postDelayed(() -> decor.removeView(cover), 1000);
                }
            });
            anim.start();
        }
    }
}
