/*
 * Writes and reads values in the private share_data preferences file. The typed SharedPreferences
 * call is chosen from the runtime class of the value or default, so a key must be read back with a
 * default of the same class it was written with.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in one SharedPreferences file; the default value chooses the type. */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, a Double for example, is stored as its toString text, and a null
            // value stores a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but getParam sees the new value in memory at
        // once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Reached for String defaults and for a null default, which returns null when the key is
        // missing; any other default type makes this cast throw ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
