// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android.util): keeps the Weibo access token in SharedPreferences.
package com.weibo.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_TIME = "expiresTime";

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        preferences.edit()
                .putString(KEY_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }
}
