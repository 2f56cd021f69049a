// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android): reads the values it keeps in SharedPreferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

    private static final String PREFERENCES_NAME = "tencent_weibo_sdk";

    /** The value kept under key, or "" when none is kept. */
    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
