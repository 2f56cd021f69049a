/*
 * Writes debug messages through Log.d under one fixed tag; String.valueOf turns a null message
 * into the text "null" instead of failing.
 */
package com.cmcm.common.tools.log;

import android.util.Log;

/**
 * Debug log lines of the download service.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
