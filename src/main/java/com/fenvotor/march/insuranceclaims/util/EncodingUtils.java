/*
 * Turns a string into a QR code bitmap with ZXing: the encoder's bit matrix is painted black and
 * white pixel by pixel, and an optional logo is scaled into the centre.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** QR codes as bitmaps. */
public class EncodingUtils {

    /** A QR code of content, widthPix x heightPix, with logo (may be null) drawn in its middle. */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        // Empty content or a non-positive size gives null instead of reaching the encoder.
        if (content == null || content.isEmpty() || widthPix <= 0 || heightPix <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text such as Chinese be encoded; level H can recover about 30%
        // damaged codewords, which leaves room for the logo; margin 1 keeps a one-module quiet
        // zone.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo takes a fifth of the code's width; level H survives that much covering.
            int w = widthPix / 5;
            // The logo height keeps its aspect ratio: for a 500-px code and a 200x100 logo, w =
            // 100 and h = 50, drawn at left 200, top 225.
            int h = w * logo.getHeight() / logo.getWidth();
            int left = (widthPix - w) / 2;
            int top = (heightPix - h) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        }
        return bitmap;
    }
}
