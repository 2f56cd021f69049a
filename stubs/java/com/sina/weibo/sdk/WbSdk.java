// Stand-in for the Weibo SDK (com.sina.weibo.sdk): keeps the app's AuthInfo; no Weibo app is ever found.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
