package com.cmcm.orion.utils;

import android.util.Log;

/**
 * Debug log lines of the video ad screens.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
