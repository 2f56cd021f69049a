/*
 * Shares a PostItem's text and share URL to Weibo, WeChat chats, the WeChat timeline, QQ and Qzone
 * through each platform's SDK. Each method tags a ShareTarget, reports the attempt with
 * addPostShare, builds a request from item.text and item.share_url, then pairs
 * ScoreUtil.onShareAction with addPostShareSuccess. The Weibo and WeChat paths record success
 * right after handing off the request. The QQ and Qzone paths wait for the SDK's onComplete
 * callback. The WeChat and QQ paths depend on the shared BdjApplication.wxApi and
 * BdjApplication.tencent clients already existing.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.report.ShareTarget;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.realm.internal.Util;

import java.util.ArrayList;

public class ShareUtil {

    private static String TAG = "ShareUtil";

    public static void shareToWeibo(Activity activity, final PostItem item) {
        final ShareTarget target = new ShareTarget();
        target.setTarget("weibo");
        // Unlike the other share methods, this report call has no try/catch, so an exception here
        // propagates to the caller before anything is sent.
        ReportManager.shareInstance().addPostShare(item, target);
        WbShareHandler shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Empty post text is replaced by a fixed promotional sentence; non-empty text is used as
        // is, and both end with the same attribution and link hint.
        textObject.text = Util.isEmptyString(item.text) ? "我发现一个很好玩的娱乐社区，里面有很多搞笑的内容～" + "(分享自@乐趣小站) " + "看视频/动图戳链接" : item.text + "(分享自@乐趣小站) 看视频/动图戳链接";
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        // An empty post text falls back to a fixed title, so the card never has an empty heading.
        webpageObject.title = Util.isEmptyString(item.text) ? "乐趣小站" : item.text;
        webpageObject.description = "让精彩填满生活";
        webpageObject.defaultText = "让精彩填满生活";
        webpageObject.actionUrl = item.share_url;
        // The thumbnail is decoded from the app icon resource on every call, using the activity's
        // resources.
        webpageObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_new));
        weiboMessage.mediaObject = webpageObject;
        weiboMessage.textObject = textObject;
        shareHandler.shareMessage(weiboMessage, false);
        // The score and success report run as soon as the message is handed to the share handler,
        // without waiting for a Weibo result, so a share the user abandons is counted too.
        ScoreUtil.getInstance().onShareAction();
        try {
            ReportManager.shareInstance().addPostShareSuccess(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToWeChat(final PostItem item) {
        final ShareTarget target = new ShareTarget();
        target.setTarget("WeChat");
        try {
            ReportManager.shareInstance().addPostShare(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = item.share_url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = item.text;
        msg.mediaObject = wxWebpageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = CommonUtil.buildTransaction(item.type);
        req.message = msg;
        // WXSceneSession sends to a single chat; shareToWeChatTimeline builds the same request and
        // differs only in using WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        BdjApplication.wxApi.sendReq(req);
        // No WeChat result is awaited here, so the score and success report run whether or not the
        // user finishes the share.
        ScoreUtil.getInstance().onShareAction();
        try {
            ReportManager.shareInstance().addPostShareSuccess(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToWeChatTimeline(final PostItem item) {
        final ShareTarget target = new ShareTarget();
        // The target is the same "WeChat" tag as the chat share, so share reports do not tell the
        // two scenes apart.
        target.setTarget("WeChat");
        try {
            ReportManager.shareInstance().addPostShare(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = item.share_url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = item.text;
        msg.mediaObject = wxWebpageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = CommonUtil.buildTransaction(item.type);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        BdjApplication.wxApi.sendReq(req);
        ScoreUtil.getInstance().onShareAction();
        try {
            ReportManager.shareInstance().addPostShareSuccess(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToQQ(final PostItem item, final Activity activity) {
        final ShareTarget target = new ShareTarget();
        target.setTarget("QQ");
        try {
            ReportManager.shareInstance().addPostShare(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", item.text);
        params.putString("targetUrl", item.share_url);
        // Success is reported only from onComplete; onCancel does nothing and onError only shows
        // the share_fail toast, so neither outcome is counted.
        BdjApplication.tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    ScoreUtil.getInstance().onShareAction();
                    ReportManager.shareInstance().addPostShareSuccess(item, target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort(activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel() {

            }
        });

    }

    public static void shareToQzone(final PostItem item, final Activity activity) {
        final ShareTarget target = new ShareTarget();
        target.setTarget("Qzone");
        try {
            ReportManager.shareInstance().addPostShare(item, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", item.text);
        params.putString("targetUrl", item.share_url);
        // Qzone params add a one-element image URL list holding a fixed app logo address, which
        // the QQ share does not send.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://img.cdn.example/ws/img/app_logo.png");
        params.putStringArrayList("imageUrl", imageUrls);
        BdjApplication.tencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    ScoreUtil.getInstance().onShareAction();
                    ReportManager.shareInstance().addPostShareSuccess(item, target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort(activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel() {

            }
        });

    }
}
