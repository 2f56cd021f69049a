// Stand-in for the Weibo SDK (com.sina.weibo.sdk.share): answers as if the Weibo app is not installed; nothing is shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    /** There is no Weibo app to register with. */
    public boolean registerApp() {
        return false;
    }

    /** There is no Weibo app to hand the message to, and the caller passes no listener. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
