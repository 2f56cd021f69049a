// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): a Weibo share message with text and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public WebpageObject mediaObject;
}
