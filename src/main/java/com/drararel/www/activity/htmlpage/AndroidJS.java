package com.drararel.www.activity.htmlpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.WeiXinTools;
import com.drararel.www.util.WeiboTools;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

/**
 * The JavaScript bridge of the app's web pages (registered as "android"): a page asks through
 * shareSNS to share a campaign ("huodong"). The share is offered to the user's bound Sina or
 * Tencent Weibo account or to WeChat. When the Weibo account is not bound yet, binding starts and
 * the campaign is kept (getHuodongBean) so that the screen shares it once the binding answer comes.
 */
public class AndroidJS {

    private static final String[] TARGETS = {"新浪微博", "腾讯微博", "微信好友", "微信朋友圈"};

    private final Activity activity;
    private final Handler handler;
    private final ListenerEx listenerEx;
    private final ElvesNotification notify;
    private final WeiboTools weiboTools;
    private final HashMap<String, String> weiboMap;
    private final IWXAPI api;
    private ListItemObject huodongBean;

    /**
     * handler hears the share results; weiboMap holds the tokens of the accounts bound when the
     * page opened (weiboDb is where they are stored).
     */
    public AndroidJS(Activity activity, Handler handler, ListenerEx listenerEx, ElvesNotification notify,
            WeiboDB weiboDb, WeiboTools weiboTools, HashMap<String, String> weiboMap, IWXAPI api) {
        this.activity = activity;
        this.handler = handler;
        this.listenerEx = listenerEx;
        this.notify = notify;
        this.weiboTools = weiboTools;
        this.weiboMap = weiboMap == null ? new HashMap<String, String>() : weiboMap;
        this.api = api;
    }

    /** The campaign the page last asked to share, as a post to share; null before any. */
    public ListItemObject getHuodongBean() {
        return huodongBean;
    }

    /**
     * Called by the page: shares the campaign titled title, with its picture, text and link.
     * platform, activityId and the two callback names are sent by the page and not used here.
     */
    @JavascriptInterface
    public void shareSNS(String platform, String title, String imageUrl, String text, String url,
            String activityId, String successCallback, String failCallback) {
        ListItemObject item = new ListItemObject();
        item.setName(title);
        item.setContent(TextUtils.isEmpty(text) ? title : text);
        item.setImgUrl(imageUrl);
        item.setWerbo(url);
        item.setWeixin_url(url);
        huodongBean = item;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTargets();
            }
        });
    }

    private void showTargets() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                shareToWeibo("sina_token");
                                break;
                            case 1:
                                shareToWeibo("qq_token");
                                break;
                            default:
                                if (!new WeiXinTools().shareToWeixin(api, huodongBean, which == 3)) {
                                    Toast.makeText(activity, R.string.uninstall_wx, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    /** Shares to the bound account, or starts binding it (the screen shares after the answer). */
    private void shareToWeibo(String tokenKey) {
        if (!TextUtils.isEmpty(weiboMap.get(tokenKey))) {
            weiboTools.shareHuodong(activity, huodongBean, weiboMap, notify, handler);
        } else if ("sina_token".equals(tokenKey)) {
            listenerEx.shareToSina(huodongBean, handler);
        } else {
            listenerEx.shareToQq(huodongBean, handler);
        }
    }
}
