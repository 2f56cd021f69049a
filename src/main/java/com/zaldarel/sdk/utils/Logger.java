package com.zaldarel.sdk.utils;

import android.util.Log;

/**
 * Log lines of the SDK; each call says by its first argument whether it is written at all.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void error(boolean enabled, String tag, String message, Exception exception) {
        if (enabled) {
            Log.e(tag, String.valueOf(message), exception);
        }
    }
}
