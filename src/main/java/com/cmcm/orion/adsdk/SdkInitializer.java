/*
 * Stores a context for AdSdk and logs the ids it is given; each call replaces the stored context.
 */
package com.cmcm.orion.adsdk;

import android.content.Context;
import android.util.Log;

/**
 * Starts the ad SDK for an app: keeps its application context. No ad is requested here, so the
 * app's ad id (mid) and channel are only logged.
 */
public final class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    private SdkInitializer() {
    }

    public static void initialize(Context context, String mid, String channel) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an Activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AdSdk.setContext(appContext);
        Log.d(TAG, "initialized mid=" + mid + " channel=" + channel);
    }
}
