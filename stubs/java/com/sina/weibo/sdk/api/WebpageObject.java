// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): the web page part of a Weibo share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String defaultText;
    public String actionUrl;

    private Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
