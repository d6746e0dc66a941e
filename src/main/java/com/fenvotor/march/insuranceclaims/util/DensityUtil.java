package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;

/** dp/px helpers: HU's, plus the screen width from any Context. */
public class DensityUtil extends HU {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
