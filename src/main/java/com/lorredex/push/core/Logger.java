/*
 * Each method checks ChabokLog.allows for its android.util.Log level before writing, so nothing
 * below that threshold reaches Logcat; the tag is passed through unchanged.
 */
package com.lorredex.push.core;

import android.util.Log;

/**
 * Logging of the push client's services; the same level as {@link ChabokLog}.
 */
public class Logger {

    public static final String TAG = ChabokLog.TAG;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // printed.
        if (ChabokLog.allows(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (ChabokLog.allows(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (ChabokLog.allows(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (ChabokLog.allows(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable error) {
        if (ChabokLog.allows(Log.ERROR)) Log.e(tag, String.valueOf(msg), error);
    }
}
