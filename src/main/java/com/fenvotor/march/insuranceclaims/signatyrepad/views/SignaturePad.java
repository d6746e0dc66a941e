package com.fenvotor.march.insuranceclaims.signatyrepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.fenvotor.march.insuranceclaims.sign.SignatureView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Signature pad: the drawing of SignatureView, plus saving the signature as a PNG file.
 */
public class SignaturePad extends SignatureView {

    public SignaturePad(Context context) {
        super(context);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignaturePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True once something has been drawn since the last clear.
     */
    public boolean getTouched() {
        return getPathState();
    }

    /**
     * Writes the pad to path as PNG. With clearBlank, the picture is cut down to the drawn part
     * plus a margin of blank pixels on each side; the colour at the top-left corner counts as
     * blank.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int background = bitmap.getPixel(0, 0);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] != background) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(width - 1, right + blank);
        bottom = Math.min(height - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
