/*
 * Process-wide bitmap cache for Volley's ImageLoader, keyed by URL. newInstance creates the single
 * instance and the shared LruCache on its first call, so it must run before getBitmap or
 * putBitmap. The cache evicts least recently used bitmaps once their total byte count passes one
 * eighth of the heap limit.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class MyImageCache implements ImageLoader.ImageCache {

    private static MyImageCache myImageCache;
    private static LruCache<String,Bitmap> lruCache;

    private MyImageCache() {

    }

    public static MyImageCache newInstance(){
        if(myImageCache==null) {
            myImageCache = new MyImageCache();

            long maxMemory = Runtime.getRuntime().maxMemory();
            // With a 256 MB heap limit, cacheSize is 32 MB, counted in bytes to match sizeOf.
            int cacheSize = (int) (maxMemory / 8);
            lruCache =new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {

                    return value.getByteCount();
                }
            };


        }

        return myImageCache;

    }

    @Override
    public Bitmap getBitmap(String url) {
        return lruCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        lruCache.put(url,bitmap);
    }
}
