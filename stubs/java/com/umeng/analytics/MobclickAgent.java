// Stand-in for Umeng analytics (com.umeng.analytics): records nothing; remote config values are all empty.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void reportError(Context context, String error) {
    }

    /**
     * No online configuration is served, so every key answers "" (never null); callers treat an
     * empty value as "use the default".
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
