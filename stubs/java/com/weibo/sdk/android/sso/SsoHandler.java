// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android.sso): the single-sign-on handler; the Weibo app is never there.
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, Weibo weibo) {
    }

    /** Authorization needs the Weibo app, which is never there: the listener hears an exception. */
    public void authorize(WeiboAuthListener listener) {
        // The real handler falls back to the web authorization dialog when the Weibo app is
        // missing, instead of reporting an exception.
        if (listener != null) {
            listener.onWeiboException(new WeiboException());
        }
    }
}
