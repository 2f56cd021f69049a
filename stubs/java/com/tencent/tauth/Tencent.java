// Stand-in for the QQ Connect SDK (com.tencent.tauth): answers as if QQ is not installed; login and share report an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code reported when QQ is needed but not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final String QQ_NOT_INSTALLED = "QQ is not installed";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No request was ever handed to QQ, so there is no result: the listener hears cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return false;
    }

    /** No request was ever handed to QQ, so there is no result to handle. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        // Always false in this stub; the real SDK checks whether the QQ app is installed on the
        // device.
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    /** There is never a session to end. */
    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportNotInstalled(listener, "login");
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(listener, "shareToQzone");
    }

    private void reportNotInstalled(IUiListener listener, String action) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, QQ_NOT_INSTALLED,
                    action + " needs QQ (app id " + appId + ")"));
        }
    }
}
