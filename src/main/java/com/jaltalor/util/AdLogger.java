/*
 * Thin wrapper over android.util.Log under one tag; every method writes nothing unless enabled is
 * true.
 */
package com.jaltalor.util;

import android.util.Log;

/**
 * The ad code's log, quiet unless enabled.
 */
public class AdLogger {

    private static final String tag = AdLogger.class.getSimpleName();
    /**
     * Static and writable, so any code can switch logging on or off at runtime.
     */
    public static boolean enabled = false;
    public static boolean debugEnabled = false;

    public static void log(Object message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    /**
     * Gated by enabled, the same as the other methods.
     */
    public static void logDebug(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Both of these helpers log at info level through log.
     */
    public static void logMessage(String message) {
        log(message);
    }

    public static void logStart(String message) {
        log(message);
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
