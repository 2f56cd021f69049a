/*
 * Abstract view of one native ad's creative: picture, icon, title, description, URL, action type,
 * resource type, movie, several picture URLs, and the width and height as ints.
 */
package com.zaldarel.ads.nati;

import java.util.List;

public abstract class NativeAdData {
    public abstract String getPic();

    public abstract String getIcon();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getUrl();

    public abstract int getActionType();

    public abstract String getResType();

    public abstract String getMovie();

    public abstract List<String> getMultiPicUrls();

    public abstract int getWidth();

    public abstract int getHeight();
}
