// Stand-in for XG push (com.tencent.android.tpush): the app's push receiver base, handed clicked notifications by broadcast.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** The broadcast that reports a clicked notification, its custom content in EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the notification-click broadcast is handled here; the real receiver also dispatches
        // registration, tag, text-message and notification-shown results to further callbacks.
        if (ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        }
    }

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
