// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android.sso): the single-sign-on handler; the Weibo app is never there.
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.Weibo;

public class SsoHandler {

    public SsoHandler(Activity activity, Weibo weibo) {
    }
}
