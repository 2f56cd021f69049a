/*
 * Sends debug lines under one fixed tag; a null message is logged as the text "null" rather than
 * failing.
 */
package com.cmcm.download.sdk.log;

import android.util.Log;

/**
 * Log lines of the download receivers.
 */
public final class DownloadLog {

    private static final String TAG = "DownloadLog";

    private DownloadLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
