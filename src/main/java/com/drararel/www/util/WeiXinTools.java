/*
 * Turns a list item into a WeChat web page message and sends it through the caller's IWXAPI,
 * either to one chat or to the timeline, and reports whether the request was handed over.
 */
package com.drararel.www.util;

import android.text.TextUtils;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.utils.CommonUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Sends a post of the older lists to WeChat as a web page: to one chat or to the timeline.
 */
public class WeiXinTools {

    /**
     * Sends the post's WeChat page (weixin_url) through api; false when WeChat is not installed,
     * the post has no page, or the request was not taken.
     */
    public boolean shareToWeixin(IWXAPI api, ListItemObject item, boolean timeline) {
        // The null checks come first so that api and item are known to exist before they are used.
        // Any missing piece returns false before a request is built.
        if (api == null || item == null || !api.isWXAppInstalled() || TextUtils.isEmpty(item.getWeixin_url())) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = item.getWeixin_url();
        WXMediaMessage message = new WXMediaMessage(page);
        String text = item.getContent() == null ? "" : item.getContent();
        // The title takes at most the first 40 characters of the content, and the description
        // takes all of it. Example: 100 characters of content give a 40-character title; null
        // content gives "" for both.
        message.title = text.length() > 40 ? text.substring(0, 40) : text;
        message.description = text;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = CommonUtil.buildTransaction("webpage");
        request.message = message;
        // true sends to the timeline; false sends to a single chat.
        request.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The result is sendReq's own return value; whether the user actually finished sharing is
        // not seen here.
        return api.sendReq(request);
    }
}
