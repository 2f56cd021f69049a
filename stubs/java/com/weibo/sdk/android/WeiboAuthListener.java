// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android): the listener that receives the result of a Weibo authorization.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException exception);

    void onError(WeiboDialogError error);

    void onCancel();
}
