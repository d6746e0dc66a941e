/*
 * Thread-tagged wrappers around android.util.Log, all switched by the constant DEBUG. Because
 * DEBUG is false, every call returns without logging. When enabled, each level (d, i, w and e too)
 * writes through Log.v under the fixed tag "LogUtil", with the thread name and the caller's tag in
 * front of the message. For example, on the main thread, tag "Home" and message "ok" give
 * "main:Home--->>>ok".
 */
package com.fenvotor.march.insuranceclaims.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * This one constant turns all ten methods on or off together; there is no per-level switch.
     */
    private final static Boolean DEBUG = false;


    public static void v(String tag, String msg) {
        if (DEBUG) {
            // Reassigns only the local parameter, so the caller's tag string is not changed.
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg);
        }

    }

    /**
     * The Throwable overloads pass e on to Log.v, which appends its stack trace after the message.
     */
    public static void v(String tag, String msg, Throwable e) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg, e);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg, e);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (DEBUG) {

            tag = Thread.currentThread().getName() + ":" + tag;
            Log.v(TAG, tag + "--->>>" + msg, e);
        }
    }
}
