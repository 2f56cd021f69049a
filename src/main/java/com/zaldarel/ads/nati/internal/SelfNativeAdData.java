/*
 * Adapts an AdItem to the NativeAdData contract. Each content getter (title, url, description,
 * picture, movie, resource type, icon, size) passes straight through to the wrapped item.
 */
package com.zaldarel.ads.nati.internal;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.NativeAdData;

import java.util.List;

public class SelfNativeAdData extends NativeAdData {

    /**
     * Set only by the constructor and never null-checked, so every pass-through getter throws if a
     * null item was given.
     */
    AdItem adItem;


    public SelfNativeAdData(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    @Override
    public String getTitle() {
        return adItem.getTitle();
    }

    @Override
    public String getUrl() {
        return adItem.getUrl();
    }

    @Override
    public String getDesc() {
        return adItem.getDesc();
    }

    @Override
    public String getPic() {
        return adItem.getPic();
    }

    @Override
    public String getMovie() {
        return adItem.getMovie();
    }

    @Override
    public String getResType() {
        return adItem.getResType();
    }

    @Override
    public String getIcon() {
        return adItem.getIcon();
    }

    @Override
    public int getWidth() {
        return adItem.getWidth();
    }

    @Override
    public int getHeight() {
        return adItem.getHeight();
    }

    @Override
    public int getActionType() {
        // Always reports action type 2, whatever the wrapped AdItem holds.
        return 2;
    }

    @Override
    public List<String> getMultiPicUrls() {
        // Returns null rather than an empty list, so callers must null-check before iterating.
        return null;
    }
}
