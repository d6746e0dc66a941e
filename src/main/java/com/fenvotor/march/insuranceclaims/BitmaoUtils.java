/*
 * Declares one static method that takes a Bitmap and returns a Bitmap.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Bitmap;

public class BitmaoUtils {
    public static Bitmap compressBitmap(Bitmap bitmap) {
        return null;
    }

}
