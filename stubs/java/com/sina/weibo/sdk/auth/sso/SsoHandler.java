// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso): answers as if the Weibo app is not installed; login reports a failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    /** Error code reported when the Weibo app is needed but not installed. */
    public static final String ERROR_WEIBO_NOT_INSTALLED = "-1";

    public SsoHandler(Activity activity) {
    }

    public boolean isWbAppInstalled() {
        return false;
    }

    /**
     * Fails at once on the caller's thread; the SDK instead opens the Weibo client and answers
     * later.
     */
    public void authorizeClientSso(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_WEIBO_NOT_INSTALLED,
                    "Weibo is not installed"));
        }
    }

    /** No login was ever handed to Weibo, so there is no result to deliver. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
