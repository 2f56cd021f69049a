/*
 * Wraps one NativeADDataRef so it can stand in wherever a ThirdSdkNativeAdData is expected,
 * reading title, description, picture sizes and image URLs from that reference on each call.
 * adDataRef must be non-null, because every getter except getMovie and getUrl dereferences it.
 */
package com.zaldarel.ads.third.gdt.nati;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

import java.util.List;

public class GdtNativeAdData extends ThirdSdkNativeAdData{
    public NativeADDataRef adDataRef;
    public boolean isPostAd = true;
    public boolean isSplashAd = false;

    public GdtNativeAdData(NativeADDataRef adDataRef) {
        this.adDataRef = adDataRef;
    }

    @Override
    public String getMovie() {
        // Returns an empty string rather than null, so callers always get a non-null value; getUrl
        // does the same.
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return adDataRef.getImgList();
    }

    @Override
    public String getTitle() {
        return adDataRef.getTitle();
    }

    @Override
    public String getDesc() {
        return adDataRef.getDesc();
    }

    @Override
    public int getWidth() {
        return adDataRef.getPictureWidth();
    }

    @Override
    public int getHeight() {
        return adDataRef.getPictureHeight();
    }

    @Override
    public String getPic() {
        return adDataRef.getImgUrl();
    }

    @Override
    public String getIcon() {
        return adDataRef.getIconUrl();
    }

}
