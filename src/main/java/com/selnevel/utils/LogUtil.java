/*
 * Thin static wrappers over the debug, info and error levels of android.util.Log.
 */
package com.selnevel.utils;

import android.util.Log;

/**
 * Log helpers of the plugin code. The callers decide whether to log (they test Common.DEBUG
 * first); these only forward to android.util.Log.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null", because Log does not accept a
        // null message.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
