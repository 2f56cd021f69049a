/*
 * Handles the answers to the screen's account-binding and repost requests on the main thread. A
 * successful bind stores the returned user id in the shared preferences and marks the login as
 * local. It then records the account through the screen's data loader and reloads the screen's map
 * of bound accounts. A repost answer ends its notification with a success or failure text.
 */
package com.drararel.www.activity.newsfeature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drararel.www.R;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.util.WeiboTools;

import java.util.HashMap;

/**
 * Results of the news feature screen's account and share requests: 812, 813 and 929 are the
 * answers of binding a Sina Weibo, Tencent Weibo or QQ zone account to the user (result "0" is
 * success; the account is then stored and the screen's bound accounts reread), and
 * WeiboTools.MSG_SHARE_RESULT ends the repost notification.
 */
public class NewsFeatureResultHandler extends Handler {

    static final int MSG_BIND_SINA = 812;
    static final int MSG_BIND_TENCENT = 813;
    static final int MSG_BIND_QZONE = 929;

    private final NewsFeatureActivity activity;

    public NewsFeatureResultHandler(NewsFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_BIND_SINA:
            case MSG_BIND_TENCENT:
            case MSG_BIND_QZONE:
                // The three bind answers share one path; the code is passed along only so the
                // token step below can recognise the first kind.
                onBindAnswer(msg.what, (String) msg.obj);
                break;
            case WeiboTools.MSG_SHARE_RESULT:
                // A share result must carry a Bundle with "result" and "notificationId", or the
                // cast or the reads fail.
                Bundle result = (Bundle) msg.obj;
                boolean success = "0".equals(result.getString("result"));
                activity.updateChecker.notifySendContentComplete(result.getInt("notificationId"), success,
                        success ? R.string.forwardsuccess : R.string.forwarfail);
                break;
            default:
                break;
        }
    }

    private void onBindAnswer(int what, String answer) {
        // An empty answer is not parsed and counts as a failure.
        HashMap<String, String> user = TextUtils.isEmpty(answer) ? null : JsonUtils.parseUser(answer);
        if (user == null || !"0".equals(user.get("result"))) {
            // The server's own result_msg is shown when present. Otherwise the generic failure
            // text is shown.
            String message = user == null ? null : user.get("result_msg");
            SisterUtil.getToastInstance(activity,
                    TextUtils.isEmpty(message) ? activity.getString(R.string.bind_failed) : message, -1).show();
            return;
        }
        // The id is written before userId is read back on the next line, which is why commit is
        // used.
        activity.prefs.edit().putString("id", user.get("id")).putString("locallogin", "true").commit();
        activity.userId = activity.prefs.getString("id", "");
        activity.dataLoader.addWeibo(activity.userId, user);
        // Token validity is saved only for the first kind of bind, and only if a token is held.
        if (what == MSG_BIND_SINA && OauthWeiboBaseAct.mAccessToken != null) {
            activity.dataLoader.updateSinaTokenValidity(activity.userId, OauthWeiboBaseAct.mAccessToken.getExpiresTime());
        }
        // Reloaded last, so the map includes the account just added.
        activity.weiboMap = activity.apiRequest.initWeiboMapData(activity.userId);
        SisterUtil.getToastInstance(activity, activity.getString(R.string.bind_successed), -1).show();
    }
}
