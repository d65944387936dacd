package com.lorredex.push;

import android.util.Log;

/**
 * How much the push client writes to logcat; each level lets through itself and the ones above it.
 */
public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    NONE(Integer.MAX_VALUE);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
