/*
 * Shows a toast with the given text for the short or long system duration; any context that can
 * create a toast will do.
 */
package com.altetra.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {
    public static void showShort(Context context,String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    public static void showLong(Context context,String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
