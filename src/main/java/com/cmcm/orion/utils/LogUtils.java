package com.cmcm.orion.utils;

import android.util.Log;

/**
 * Log lines of the ad SDK, under the caller's tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
