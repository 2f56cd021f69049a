/*
 * Handles a click on an XG push notification: it parses the custom content, stores any post id for
 * SplashAct and relaunches the app's launch activity.
 */
package com.drararel.www.module.push;

import android.content.Context;
import android.content.Intent;

import com.drararel.www.bean.XingePush;
import com.drararel.www.utils.GsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

/**
 * XG push receiver: a clicked notification starts the app, and when its custom content names a
 * post ({"x":{"jie":{"id":…}}}), SplashAct opens that post (PushUtil.lastPostId).
 */
public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        XingePush push = GsonUtil.fromJson(result.getCustomContent(), XingePush.class);
        // Every level is checked, so content without x, jie or an id leaves lastPostId null, which
        // replaces any id that an earlier push left behind.
        PushUtil.lastPostId = push != null && push.x != null && push.x.jie != null ? push.x.jie.id : null;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The receiver's context is not an activity, and starting an activity from such a context
        // needs FLAG_ACTIVITY_NEW_TASK.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
