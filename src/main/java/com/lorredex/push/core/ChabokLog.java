/*
 * Gates every logcat write behind one process-wide threshold. Each of the v, d, i, w and e methods
 * passes its android.util.Log priority to allows. It writes through Log only when that priority is
 * at or above the priority of the level the app set, which starts as WARN.
 */
package com.lorredex.push.core;

import android.util.Log;

import com.lorredex.push.LogLevel;

/**
 * The push client's logcat wrapper: writes only what the level set by the app lets through.
 */
public final class ChabokLog {

    public static final String TAG = "PushClient";

    /**
     * Volatile so that a level set on one thread is seen by logging calls on every other thread
     * without locking.
     */
    private static volatile LogLevel level = LogLevel.WARN;

    private ChabokLog() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        // A null level is stored as NONE, so allows never reads the priority of a null level.
        level = logLevel == null ? LogLevel.NONE : logLevel;
    }


    static boolean allows(int priority) {
        return priority >= level.priority;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed a null
        // message.
        if (allows(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (allows(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (allows(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (allows(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (allows(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable error) {
        if (allows(Log.ERROR)) Log.e(tag, String.valueOf(msg), error);
    }
}
