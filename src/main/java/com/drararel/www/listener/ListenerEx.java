/*
 * Turns a click on a row view into an action chosen by a type code: opening an ad, a picture
 * preview, a post or a user page, or offering share targets. createListener captures its arguments
 * in an anonymous listener whose onClick dispatches to a private open method or to
 * showShareTargets, and itemOf finds the post from the view. Every account share ends in
 * shareToAccount, which reposts when the account map holds a token. Otherwise it stores the row
 * position and starts that account's authorization for the screen to complete. The public share,
 * collect and per-target methods offer the same actions without a row view.
 */
package com.drararel.www.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.CollectUtil;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.UploadAdUtil;
import com.drararel.www.util.WeiXinTools;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Makes the click listeners of the older list rows, by type:
 * 1 the ad button (args "url", "adType" "1" browse / "2" download, optional "adId"),
 * 2 the picture (the row's ListItemObject under the view tag R.string.img_tag) opens the preview,
 * 3 the text or comment button (the ListItemObject as view tag) opens the post,
 * 5 the repost button (the ListItemObject as view tag or args "data", args "uid", "weiboMap",
 *   "position") offers the share targets,
 * 7 the avatar (args: the user id) opens the user's page.
 */
public class ListenerEx {

    /**
     * Codes accepted by createListener. Any other value gives a listener whose click does nothing.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_POST = 3;
    public static final int TYPE_SHARE = 5;
    public static final int TYPE_USER = 7;

    /** Message of the row handler: the repost count went up by one. */
    private static final int MSG_REPOST_ADDED = 9;

    /**
     * The dialog shows these rows in this order. showShareTargets maps index 0 to Sina, 1 to
     * Tencent Weibo, 2 to QQ zone, 3 to a WeChat chat and 4 to the WeChat timeline, so reordering
     * this array changes which target a tap reaches.
     */
    private static final String[] SHARE_TARGETS = {"新浪微博", "腾讯微博", "QQ空间", "微信好友", "微信朋友圈"};

    private final Context context;
    /**
     * These three are null when the one-argument constructor is used. In that case, binding an
     * unbound Sina or QQ zone account does nothing.
     */
    private final SsoHandler ssoHandler;
    private final Tencent tencent;
    private final WeiboAuthListener weiboAuthListener;

    public ListenerEx(Context context) {
        this(context, null, null, null);
    }

    /**
     * ssoHandler and tencent authorize an account that is not bound yet; weiboAuthListener (the
     * screen) hears the Weibo result, and also the QQ result when it is an IUiListener.
     */
    public ListenerEx(Context context, SsoHandler ssoHandler, Tencent tencent, WeiboAuthListener weiboAuthListener) {
        this.context = context;
        this.ssoHandler = ssoHandler;
        this.tencent = tencent;
        this.weiboAuthListener = weiboAuthListener;
    }

    public View.OnClickListener createListener(int type, Bundle args) {
        // All extra collaborators are null here, so weiboTools is missing. A share listener made
        // this way sends every Sina, Tencent Weibo and QQ zone choice to the binding branch, and
        // it never sends a row message.
        return createListener(type, args, null, null, null, null, null, null, null);
    }

    /**
     * itemHandler hears the row's count changes, api sends to WeChat, weiboTools reposts to an
     * account bound in weiboDb (the "weiboMap" of args is read from there) and notify shows the
     * progress, preferences keep the row "position" to resume a share after an account was bound,
     * and resultHandler hears the share result.
     */
    public View.OnClickListener createListener(final int type, final Bundle args, final Handler itemHandler,
            final IWXAPI api, final WeiboDB weiboDb, final WeiboTools weiboTools, final ElvesNotification notify,
            final SharedPreferences preferences, final Handler resultHandler) {
        // The listener keeps references to the arguments given here and reads args only at click
        // time. Only the clicked view v changes from click to click.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case TYPE_AD:
                        openAd(args);
                        break;
                    case TYPE_IMAGE:
                        openImage(v, args);
                        break;
                    case TYPE_POST:
                        openPost(v, args);
                        break;
                    case TYPE_SHARE:
                        showShareTargets(itemOf(v, args), args, itemHandler, api, weiboTools, notify, preferences,
                                resultHandler);
                        break;
                    case TYPE_USER:
                        openUser(args);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Offers the share targets for the post (as the repost button does), for the logged-in user's
     * bound accounts and the app's WeChat handle; handler hears the share result.
     */
    public void share(ListItemObject item, Handler handler) {
        // Builds the args a repost button would carry: the logged-in uid and the account map
        // WeiboTools reads for it. position is absent, so -1 is what gets stored if binding
        // starts.
        String uid = PrefrenceUtil.getUid(context);
        WeiboTools weiboTools = new WeiboTools(context);
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putSerializable("weiboMap", weiboTools.initWeiboMapData(uid));
        SharedPreferences preferences = context.getSharedPreferences(PrefrenceUtil.PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // No row handler and no notification are passed, so a repost started here sends no count
        // message to any row.
        showShareTargets(item, args, null, BdjApplication.wxApi, weiboTools, null, preferences, handler);
    }

    /** Collects the post (CollectUtil.addCollect); handler hears the collect messages (5, 7, 11, ...). */
    public void collectItem(ListItemObject item, Handler handler) {
        // CollectUtil needs an Activity. With any other context or a null item, nothing happens
        // and the handler gets no message.
        if (context instanceof Activity && item != null) {
            CollectUtil.addCollect((Activity) context, handler, bundleOf(item));
        }
    }

    /** Removes the post from the collection (CollectUtil.deleteCollect); handler hears 829 with the wid. */
    public void uncollectItem(ListItemObject item, Handler handler) {
        if (context instanceof Activity && item != null) {
            CollectUtil.deleteCollect((Activity) context, handler, bundleOf(item));
        }
    }

    private static Bundle bundleOf(ListItemObject item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        bundle.putString("wid", item.getWid());
        return bundle;
    }

    /** Sends the post to one WeChat chat; a toast tells when WeChat is not there. */
    public void shareToWeixin(ListItemObject item, IWXAPI api, Handler handler) {
        // Passing false selects a single chat. The timeline method below passes true, and a false
        // result from WeiXinTools shows the toast.
        if (!new WeiXinTools().shareToWeixin(api, item, false)) {
            Toast.makeText(context, R.string.uninstall_wx, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends the post to the WeChat timeline; a toast tells when WeChat is not there. */
    public void shareToWeixinTimeline(ListItemObject item, IWXAPI api, Handler handler) {
        if (!new WeiXinTools().shareToWeixin(api, item, true)) {
            Toast.makeText(context, R.string.uninstall_wx, Toast.LENGTH_SHORT).show();
        }
    }

    /** Reposts the post to the user's Sina Weibo, or starts binding it; handler hears the result. */
    public void shareToSina(ListItemObject item, Handler handler) {
        // The token key decides whether the account counts as bound. An empty sina_token in the
        // map sends this call to Sina authorization instead.
        shareToBoundAccount("sina", "sina_token", item, handler);
    }

    /** Reposts the post to the user's Tencent Weibo, or starts binding it; handler hears the result. */
    public void shareToQq(ListItemObject item, Handler handler) {
        shareToBoundAccount("qq", "qq_token", item, handler);
    }

    /**
     * No list row is involved here, so position is -1 and there is no row handler or notification.
     * The account map is read again for the logged-in uid on every call.
     */
    private void shareToBoundAccount(String accountType, String tokenKey, ListItemObject item, Handler handler) {
        if (item == null) {
            return;
        }
        String uid = PrefrenceUtil.getUid(context);
        WeiboTools weiboTools = new WeiboTools(context);
        SharedPreferences preferences = context.getSharedPreferences(PrefrenceUtil.PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        shareToAccount(accountType, tokenKey, item, uid, weiboTools.initWeiboMapData(uid), -1, null, weiboTools,
                null, preferences, handler);
    }

    private static ListItemObject itemOf(View v, Bundle args) {
        // The lookup tries the picture's keyed tag, then the plain tag, then args "data". The
        // first that holds a ListItemObject wins, and null means none did.
        Object tag = v.getTag(R.string.img_tag);
        if (!(tag instanceof ListItemObject)) {
            tag = v.getTag();
        }
        if (!(tag instanceof ListItemObject) && args != null) {
            tag = args.getSerializable("data");
        }
        return tag instanceof ListItemObject ? (ListItemObject) tag : null;
    }

    private void openAd(Bundle args) {
        // An ad without a url does nothing, and no report is sent either.
        if (args == null || TextUtils.isEmpty(args.getString("url"))) {
            return;
        }
        String url = args.getString("url");
        String adType = args.getString("adType");
        // The click is reported only when args has adId and the context is an Activity; a missing
        // position counts as 0. The report is sent before the ad opens, so it still goes out if
        // startActivity throws.
        if (args.containsKey("adId") && context instanceof Activity) {
            new UploadAdUtil((Activity) context).uploadAd(args.getInt("adId"), adType, args.getInt("position", 0));
        }
        // adType "2" opens the url with ACTION_VIEW, which hands it to whatever app handles it.
        // Any other adType, including null, goes through CommonUtil.openUrl.
        if ("2".equals(adType)) {
            Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(download);
        } else {
            CommonUtil.openUrl(context, url);
        }
    }

    private void openImage(View v, Bundle args) {
        ListItemObject item = itemOf(v, args);
        // The post's image url wins. args "url" is used only when no post is found, and nothing
        // opens when neither is present.
        String url = item != null ? item.getImgUrl() : args == null ? null : args.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only is_gif "1" previews as GIF. Any other value, or no post, previews as a still image,
        // and with no post the width and height are 0.
        PrevieMediaType mediaType = item != null && "1".equals(item.getIs_gif()) ? PrevieMediaType.GIF
                : PrevieMediaType.IMAGE;
        int width = item == null ? 0 : item.getWidth();
        int height = item == null ? 0 : item.getHeight();
        PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(mediaType, url, width, height));
    }

    private void openPost(View v, Bundle args) {
        ListItemObject item = itemOf(v, args);
        if (item != null) {
            PostUtil.openPostById(context, item.getWid());
        }
    }

    /** The user id of args: "user_id", or else its only text value. */
    private void openUser(Bundle args) {
        if (args == null) {
            return;
        }
        // For example, {"user_id": "42"} opens user 42. {"uid": "42"} has no user_id, so the loop
        // takes the first non-empty String it meets. args should hold only one text value, because
        // which one comes first depends on the Bundle's key order.
        String userId = args.getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                    userId = (String) value;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(userId)) {
            PostUtil.openUserProfile(context, userId);
        }
    }

    @SuppressWarnings("unchecked")
    private void showShareTargets(final ListItemObject item, Bundle args, final Handler itemHandler, final IWXAPI api,
            final WeiboTools weiboTools, final ElvesNotification notify, final SharedPreferences preferences,
            final Handler resultHandler) {
        // Without a post, no dialog is shown.
        if (item == null) {
            return;
        }
        // When args is missing, uid is "" and the account map is empty, so every account choice
        // goes to binding.
        final String uid = args == null ? "" : args.getString("uid");
        Serializable map = args == null ? null : args.getSerializable("weiboMap");
        // Only a HashMap is accepted. Any other Serializable becomes an empty map, which also
        // sends every account choice to binding.
        final HashMap<String, String> weiboMap = map instanceof HashMap ? (HashMap<String, String>) map
                : new HashMap<String, String>();
        // -1 marks a share that does not come from a list row.
        final int position = args == null ? -1 : args.getInt("position", -1);
        new AlertDialog.Builder(context)
                .setItems(SHARE_TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped SHARE_TARGETS row. Indices 3 and 4 both
                        // reach default, where which == 4 selects the timeline.
                        switch (which) {
                            case 0:
                                shareToAccount("sina", "sina_token", item, uid, weiboMap, position, itemHandler,
                                        weiboTools, notify, preferences, resultHandler);
                                break;
                            case 1:
                                shareToAccount("qq", "qq_token", item, uid, weiboMap, position, itemHandler,
                                        weiboTools, notify, preferences, resultHandler);
                                break;
                            case 2:
                                shareToAccount("qzone", "qzone_token", item, uid, weiboMap, position, itemHandler,
                                        weiboTools, notify, preferences, resultHandler);
                                break;
                            default:
                                if (!new WeiXinTools().shareToWeixin(api, item, which == 4)) {
                                    Toast.makeText(context, R.string.uninstall_wx, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Reposts through the server when the account is bound; otherwise remembers the row and starts
     * binding the account (the screen resumes the share when the bind answer comes).
     */
    private void shareToAccount(String accountType, String tokenKey, ListItemObject item, String uid,
            HashMap<String, String> weiboMap, int position, Handler itemHandler, WeiboTools weiboTools,
            ElvesNotification notify, SharedPreferences preferences, Handler resultHandler) {
        // An account counts as bound when it has a non-empty token under tokenKey. Reposting also
        // needs weiboTools and an Activity, so if either is missing the binding branch runs even
        // when a token exists.
        if (!TextUtils.isEmpty(weiboMap.get(tokenKey)) && weiboTools != null && context instanceof Activity) {
            weiboTools.shareWeibo((Activity) context, item, accountType, uid, weiboMap, notify, resultHandler);
            if (itemHandler != null) {
                // The count message does not depend on the share result: it is sent whenever
                // shareWeibo has been called and a row handler was given.
                itemHandler.sendEmptyMessage(MSG_REPOST_ADDED);
            }
            return;
        }
        if (preferences != null) {
            // commit writes synchronously, so the position is already saved before authorization
            // starts.
            preferences.edit().putInt("position", position).commit();
        }
        // Each account type binds differently: Sina through ssoHandler, QQ zone through
        // tencent.login with scope "all", and Tencent Weibo only when the screen already stores an
        // access token. If a piece is missing, binding is skipped without any message, except for
        // the Tencent Weibo toast.
        if ("sina".equals(accountType)) {
            if (ssoHandler != null) {
                ssoHandler.authorize(weiboAuthListener);
            }
        } else if ("qzone".equals(accountType)) {
            // tencent.login needs an IUiListener, so QQ zone binding starts only when the listener
            // object implements both callback interfaces.
            if (tencent != null && context instanceof Activity && weiboAuthListener instanceof IUiListener) {
                tencent.login((Activity) context, "all", (IUiListener) weiboAuthListener);
            }
        } else if (context instanceof OauthWeiboBaseAct
                && !TextUtils.isEmpty(Util.getSharePersistent(context, "ACCESS_TOKEN"))) {
            // A Tencent Weibo login the screen already stored is bound now.
            ((OauthWeiboBaseAct) context).bindTencent();
        } else {
            Toast.makeText(context, "未登录腾讯微博", Toast.LENGTH_SHORT).show();
        }
    }
}
