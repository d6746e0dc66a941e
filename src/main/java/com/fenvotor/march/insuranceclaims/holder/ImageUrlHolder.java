/*
 * Pairs a URL string with a Bitmap in two public fields.
 */
package com.fenvotor.march.insuranceclaims.holder;

import android.graphics.Bitmap;

/**
 * 用于存放图片信息的类
 *
 */
public class ImageUrlHolder {
    public String url;
    public Bitmap bitmap;
}
