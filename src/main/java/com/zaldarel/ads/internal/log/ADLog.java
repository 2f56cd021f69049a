/*
 * Writes debug lines to the Android log under the fixed tag "SpriteAD".
 */
package com.zaldarel.ads.internal.log;

import android.util.Log;

/**
 * Debug log of the ad SDK, under one tag.
 */
public final class ADLog {

    private static final String TAG = "SpriteAD";

    private ADLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
