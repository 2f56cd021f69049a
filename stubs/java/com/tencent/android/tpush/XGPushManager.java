// Stand-in for XG push (com.tencent.android.tpush): device registration, answered with a fixed placeholder token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /** There is no push service here: the registration succeeds at once with a placeholder token. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess("standin-xg-token", 0);
    }
}
