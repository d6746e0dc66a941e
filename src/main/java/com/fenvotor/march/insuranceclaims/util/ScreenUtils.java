package com.fenvotor.march.insuranceclaims.util;

import android.app.Activity;
import android.graphics.Rect;

/** Screen measures. */
public class ScreenUtils {
    /** Height of the window's visible area below the status bar. */
    public static int getContentHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int h = r.height();
        return h > 0 ? h : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
