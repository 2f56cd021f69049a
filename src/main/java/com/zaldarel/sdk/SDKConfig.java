/*
 * Process-wide static settings shared by the SDK's views. Apart from HANDLER and TRACKER_CONFIG,
 * the fields are plain mutable statics that keep whatever value was set last.
 */
package com.zaldarel.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Settings shared by the ad views of this SDK.
 */
public final class SDKConfig {

    /** Main-thread handler that runs the rotation of rotating slots. */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Context of the last slot that started rotating. */
    public static Context CONTEXT;

    /** SDK build type; 777 is a build whose ad views take no clicks. */
    public static int SDK_TYPE = 0;

    /** When true, items are drawn with their alternative background style. */
    public static boolean USE_ALT_STYLE = false;

    /** Name of the tracker that sends third-party exposure requests. */
    public static final String TRACKER_CONFIG = "zaldarel_sdk_tracker";

    private SDKConfig() {
    }
}
