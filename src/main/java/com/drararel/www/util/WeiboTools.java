/*
 * Handles the logged-in user's third-party accounts against the server. Bound accounts are read
 * from WeiboDB for the uid on every check, with no caching. Binding and sharing build form
 * parameters and post them with NetWorkUtil.requestData on a new thread per call. The answer
 * reaches the caller through its Handler, so the handler's looper decides which thread sees it.
 * Shares also start a progress notification, and its id is returned in the result Bundle together
 * with the result.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.WeiboDB;
import com.lorremex.update.ElvesNotification;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The third-party accounts of the logged-in user: binding Sina Weibo, Tencent Weibo and QQ zone to
 * the local account on the server, reading what is bound (WeiboDB), and reposting a post to a bound
 * account through the server. Requests run on their own thread; their answer text goes to the given
 * handler as Message(what, answer), "" when the request failed.
 */
public class WeiboTools {

    /** Endpoint of the user actions (binding). */
    private static final String USER_URL = "http://api.service.example/user/api_open.php";
    /** Endpoint of the post actions (sharing). */
    private static final String DATA_URL = "http://api.service.example/api/api_open.php";
    /** Message a share result is posted with: obj is a Bundle of "result" and "notificationId". */
    public static final int MSG_SHARE_RESULT = 816;
    /** Message a campaign share result is posted with: obj is a Bundle of "result" and "notificationId". */
    public static final int MSG_CAMPAIGN_SHARE_RESULT = 600;

    /**
     * Kept for the life of the object and used from the background threads (WeiboDB, requestData,
     * getUid).
     */
    private final Context context;
    /**
     * One NetWorkUtil instance is shared by every thread this object starts.
     */
    private final NetWorkUtil netWorkUtil = new NetWorkUtil();

    public WeiboTools(Context context) {
        this.context = context;
    }

    /** The accounts bound to uid (WeiboDB.queryWeibo): sina_uid, sina_token, qq_token, qzone_token, ... */
    public HashMap<String, String> initWeiboMapData(String uid) {
        // A new WeiboDB is created on every call, so each check reads the current stored accounts.
        return new WeiboDB(context).queryWeibo(uid);
    }

    /** True when the logged-in user has a Sina Weibo token that has not expired. */
    public boolean isWeibobinded(Context context) {
        HashMap<String, String> accounts = initWeiboMapData(PrefrenceUtil.getUid(context));
        // A missing or empty Sina token means unbound, whatever expiry is stored.
        if (TextUtils.isEmpty(accounts.get("sina_token"))) {
            return false;
        }
        long expires = 0;
        try {
            // A null or non-numeric expiry makes parseLong throw NumberFormatException, and
            // expires then stays 0.
            expires = Long.parseLong(accounts.get("sina_expires_in"));
        } catch (NumberFormatException e) {
            // no expiry stored: valid
        }
        // The stored expiry is compared with epoch milliseconds, so it must be an absolute time. 0
        // counts as never expiring. Example: an expiry one second in the past gives false.
        return expires == 0 || expires > System.currentTimeMillis();
    }

    /** True when the logged-in user has a Tencent Weibo token. */
    public boolean isTenctWeibobinded(Context context) {
        return !TextUtils.isEmpty(initWeiboMapData(PrefrenceUtil.getUid(context)).get("qq_token"));
    }

    /** True when the logged-in user has a QQ zone token. */
    public boolean isQzonebinded(Context context) {
        return !TextUtils.isEmpty(initWeiboMapData(PrefrenceUtil.getUid(context)).get("qzone_token"));
    }

    /** Binds the Sina Weibo account of token to uid; the user answer goes to handler as what. */
    public void bindWeibo(Oauth2AccessToken token, String uid, int what, Handler handler) {
        ArrayList<NameValuePair> params = bindParams("sina", uid);
        // A null token sends "" as the token and "0" as expires_in.
        params.add(new BasicNameValuePair("token", token == null ? "" : token.getToken()));
        params.add(new BasicNameValuePair("expires_in",
                token == null ? "0" : String.valueOf(token.getExpiresTime())));
        send(USER_URL, params, what, handler);
    }

    /** Binds the Tencent Weibo account (name, token, openid) to uid. */
    public void bindTenctWeibo(String name, String token, String openId, String uid, int what, Handler handler) {
        ArrayList<NameValuePair> params = bindParams("qq", uid);
        // name, token and openid are sent as given, with no null check, unlike uid in bindParams.
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("openid", openId));
        send(USER_URL, params, what, handler);
    }

    /** Binds the QQ zone account (openid, token) to uid. */
    public void bindQzone(String qzoneUid, String uid, String token, int what, Handler handler) {
        ArrayList<NameValuePair> params = bindParams("qzone", uid);
        params.add(new BasicNameValuePair("openid", qzoneUid));
        params.add(new BasicNameValuePair("token", token));
        send(USER_URL, params, what, handler);
    }

    private static ArrayList<NameValuePair> bindParams(String type, String uid) {
        // Every binding starts with c=user, a=bind, the service type and the uid (a null uid
        // becomes ""), and the per-service fields are appended after these.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("c", "user"));
        params.add(new BasicNameValuePair("a", "bind"));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("uid", uid == null ? "" : uid));
        return params;
    }

    /**
     * Reposts the post to the bound account of type ("sina", "qq" or "qzone") through the server,
     * showing the progress as a notification. The result goes to handler as MSG_SHARE_RESULT with a
     * Bundle of "result" (the server's result code, "" when the request failed) and
     * "notificationId".
     */
    public void shareWeibo(Activity activity, final ListItemObject data, final String type, final String uid,
            final HashMap<String, String> weiboMap, ElvesNotification notify, final Handler handler) {
        // The id is the current millisecond time modulo 100000, so it lies between 0 and 99999.
        // Example: a time ending in 1234567 gives 34567. Shares started exactly 100 seconds apart
        // get the same id.
        final int notificationId = (int) (System.currentTimeMillis() % 100000);
        if (notify != null) {
            // The notification is started on the caller's thread before the request. With a null
            // notify nothing is shown, but the id is still reported in the result.
            notify.notifySendingContent(notificationId, "正在转发…");
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("c", "data"));
                params.add(new BasicNameValuePair("a", "share"));
                // data is first read on the background thread, so a null item fails there rather
                // than in the caller.
                params.add(new BasicNameValuePair("id", data.getWid()));
                params.add(new BasicNameValuePair("shareType", type));
                params.add(new BasicNameValuePair("app", "8"));
                params.add(new BasicNameValuePair("userID", uid == null ? "" : uid));
                // The token column is chosen from type through tokenColumnOf. A null map or a
                // missing token sends "".
                String token = weiboMap == null ? null : weiboMap.get(tokenColumnOf(type));
                params.add(new BasicNameValuePair("token", token == null ? "" : token));
                String answer = netWorkUtil.requestData(context, DATA_URL, "post", params);
                Bundle result = new Bundle();
                // A null or empty answer gives "" without parsing; otherwise the "result" entry
                // from JsonUtils.parseShareResult is used.
                result.putString("result", TextUtils.isEmpty(answer) ? ""
                        : JsonUtils.parseShareResult(answer).get("result"));
                result.putInt("notificationId", notificationId);
                // handler must not be null. The Bundle travels as the message's obj, with what set
                // to MSG_SHARE_RESULT.
                handler.sendMessage(handler.obtainMessage(MSG_SHARE_RESULT, result));
            }
        }.start();
    }

    /**
     * Shares a campaign page (title in name, text in content, link in werbo, picture in imgUrl) to
     * every bound account (Sina and Tencent Weibo) through the server, with a progress
     * notification. The server's answer text ("" when the request failed) goes to handler as
     * MSG_CAMPAIGN_SHARE_RESULT with a Bundle of "result" and "notificationId".
     */
    public void shareHuodong(Activity activity, final ListItemObject campaign,
            final HashMap<String, String> weiboMap, ElvesNotification notify, final Handler handler) {
        final int notificationId = (int) (System.currentTimeMillis() % 100000);
        if (notify != null) {
            notify.notifySendingContent(notificationId, "正在分享…");
        }
        new Thread() {
            @Override
            public void run() {
                // A null map is treated as no bound accounts, which sends an empty shareType.
                HashMap<String, String> accounts = weiboMap == null ? new HashMap<String, String>() : weiboMap;
                StringBuilder shareType = new StringBuilder();
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("c", "data"));
                params.add(new BasicNameValuePair("a", "share_activity"));
                // Only "sina" and "qq" are tried. Each one that has a token adds its name to
                // shareType and a "<type>_token" parameter. Example: both tokens give "sina,qq";
                // only a qq token gives "qq".
                for (String type : new String[]{"sina", "qq"}) {
                    String token = accounts.get(tokenColumnOf(type));
                    if (!TextUtils.isEmpty(token)) {
                        shareType.append(shareType.length() == 0 ? "" : ",").append(type);
                        params.add(new BasicNameValuePair(type + "_token", token));
                    }
                }
                params.add(new BasicNameValuePair("shareType", shareType.toString()));
                params.add(new BasicNameValuePair("title", campaign.getName()));
                params.add(new BasicNameValuePair("content", campaign.getContent()));
                params.add(new BasicNameValuePair("url", campaign.getWerbo()));
                params.add(new BasicNameValuePair("image", campaign.getImgUrl()));
                // The uid is read through PrefrenceUtil.getUid on this thread, which also rewrites
                // the older login preferences through join.
                params.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(context)));
                String answer = netWorkUtil.requestData(context, DATA_URL, "post", params);
                Bundle result = new Bundle();
                // Unlike shareWeibo, the raw answer text is passed on without parsing.
                result.putString("result", answer == null ? "" : answer);
                result.putInt("notificationId", notificationId);
                handler.sendMessage(handler.obtainMessage(MSG_CAMPAIGN_SHARE_RESULT, result));
            }
        }.start();
    }

    /**
     * Any type other than "sina" or "qq", including null, maps to "qzone_token".
     */
    private static String tokenColumnOf(String type) {
        if ("sina".equals(type)) {
            return "sina_token";
        }
        return "qq".equals(type) ? "qq_token" : "qzone_token";
    }

    private void send(final String url, final ArrayList<NameValuePair> params, final int what,
            final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String answer = netWorkUtil.requestData(context, url, "post", params);
                // A null answer becomes "", so receivers can treat "" as a failed request.
                Message message = handler.obtainMessage(what, answer == null ? "" : answer);
                handler.sendMessage(message);
            }
        }.start();
    }
}
