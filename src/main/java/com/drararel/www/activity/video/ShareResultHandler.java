/*
 * Turns a WeiboTools share-result message into a toast on the barrage screen, choosing the success
 * or failure string by the Bundle's result value.
 */
package com.drararel.www.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drararel.www.R;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.util.WeiboTools;

/**
 * Tells the user of the barrage screen whether a repost went through (result "0").
 */
public class ShareResultHandler extends Handler {

    private final BarrageFullScreenVideoActivity activity;

    public ShareResultHandler(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_SHARE_RESULT messages that carry a Bundle are read, and none once the screen is
        // finishing.
        if (activity.isFinishing() || msg.what != WeiboTools.MSG_SHARE_RESULT || !(msg.obj instanceof Bundle)) {
            return;
        }
        // Any result other than the exact string "0", including a missing one, counts as failure.
        boolean success = "0".equals(((Bundle) msg.obj).getString("result"));
        SisterUtil.getToastInstance(activity,
                activity.getString(success ? R.string.forwardsuccess : R.string.forwarfail), -1).show();
    }
}
