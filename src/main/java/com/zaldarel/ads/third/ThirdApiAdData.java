/*
 * Plain holder of one API creative. Whoever parses the answer fills the public fields, and the
 * getters return them unchanged, with no movie and no multi-picture list.
 */
package com.zaldarel.ads.third;

import java.util.List;

/**
 * One creative answered by a third-party ad API.
 */
public class ThirdApiAdData extends ThirdSdkNativeAdData {
    public String title;
    public String desc;
    public String pic;
    public String icon;
    /** Landing page. */
    public String url;
    /**
     * Creative size as given; 0 when never set.
     */
    public int width;
    public int height;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /** API creatives are pictures. */
    @Override
    public String getMovie() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        // Null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
