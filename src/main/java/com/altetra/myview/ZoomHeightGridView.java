/*
 * A GridView whose height can be animated between zero and a remembered full height. While isDyn
 * is true, it measures with a very large AT_MOST limit and grows to fit its items. The first
 * beGeinZoon call switches it to using minHeight as the limit. Each zoom runs a 300 ms
 * ValueAnimator that writes every frame's value into minHeight and requests layout, so onMeasure
 * picks up the new limit.
 */
package com.altetra.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.fenvotor.march.insuranceclaims.R;

public class ZoomHeightGridView extends GridView{

    private  int viewInitHeight = 0; // 原来的高度
    private int zoomDuration = 300;// 动画缩放执行的时间
    private int minHeight = 0; // 通过改变这个高度来控制View的缩放

    private boolean inInitValue = true; // 是否在获得窗口焦点时记录原来的高度
    private boolean isDyn = true;// 为true时高度不受minHeight限制

    public ZoomHeightGridView(Context context) {
        super(context);
    }

    public ZoomHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZoomHeightGridView);
        // Attribute index 0 sets both flags. When it is absent, both are false, so the grid starts
        // capped at minHeight 0 and viewInitHeight follows the height the parent offers.
        inInitValue = typedArray.getBoolean(0,false);
        typedArray.recycle();
        isDyn = inInitValue;
    }

    public ZoomHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!inInitValue) viewInitHeight = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(isDyn?Integer.MAX_VALUE >> 2: minHeight, MeasureSpec.AT_MOST));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // When inInitValue is true, the full height is taken from the laid-out height each time
        // window focus changes.
        super.onWindowFocusChanged(hasWindowFocus);
        /**初始化获取原来的高度**/
        if (inInitValue)viewInitHeight = getHeight();
    }

    /**
     * 放大 缩小 一个 view并以动画的效果展示出来
     *
     * @param isAddOrMinus true 放大    false 缩小
     */
    public void beGeinZoon(boolean isAddOrMinus) {

        // The first zoom leaves content-sized mode permanently. From then on, onMeasure caps the
        // height at minHeight, and because inInitValue is now false, viewInitHeight follows the
        // parent's offered size.
        if (isDyn) {
            isDyn = false;
            inInitValue = false;
        }

        if (!isAddOrMinus) {
            // Shrinking animates from viewInitHeight down to 0. For example, 600 gives values that
            // fall to 0 over 300 ms, each applied as the new cap.
            ValueAnimator animation = ValueAnimator.ofInt(viewInitHeight, 0);
            animation.setDuration(zoomDuration);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    minHeight = animatedValue;
                    requestLayout();
                }

            });
            animation.start();
        } else {

            ValueAnimator animation = ValueAnimator.ofInt(0, viewInitHeight);
            animation.setDuration(zoomDuration);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    minHeight = animatedValue;
                    requestLayout();
                }

            });
            animation.start();
        }
    }
}
