/*
 * Scales a bitmap to the given width and height with bilinear filtering, without keeping its
 * aspect ratio.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.graphics.Bitmap;

/** Bitmap resizing. */
public class BitmapUtils {
    public static Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
