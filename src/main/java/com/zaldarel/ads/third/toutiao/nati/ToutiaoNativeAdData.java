/*
 * Adapts one TTFeedAd to the ThirdSdkNativeAdData getters that the ad code reads. Title,
 * description, pictures, size and action type are read from the wrapped ad, and
 * registerViewForInteraction passes the views straight to it. The no-argument constructor leaves
 * the ad null. In that case the title, description and picture getters return null, the action
 * type is 1, and the size getters return 0.
 */
package com.zaldarel.ads.third.toutiao.nati;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条广告Wrapper
 */

public class ToutiaoNativeAdData extends ThirdSdkNativeAdData {

    TTFeedAd ttFeedAd;

    public ToutiaoNativeAdData() {

    }

    public ToutiaoNativeAdData(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public String getTitle() {
        return ttFeedAd != null ? ttFeedAd.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return ttFeedAd != null ? ttFeedAd.getDescription() : null;
    }

    @Override
    public String getPic() {
        // Uses the URL of the first image only, and gives null when there is no ad or the image
        // list is null or empty.
        return ttFeedAd != null && ttFeedAd.getImageList() != null
                && !ttFeedAd.getImageList().isEmpty() ? ttFeedAd.getImageList().get(0).getImageUrl() : null;
    }

    @Override
    public String getMovie() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getActionType() {
        // 下载类广告返回2，其余返回1
        if (ttFeedAd == null || ttFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // A missing ad counts as the non-download case.
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public String getIcon() {
        return ttFeedAd.getIcon().getImageUrl();
    }

    public View getVideo() {
        return ttFeedAd.getAdView();
    }

    @Override
    public List<String> getMultiPicUrls() {
        // A null image list gives null rather than an empty list. Images with a null URL are
        // skipped, so the result can be shorter than the image list.
        if (ttFeedAd.getImageList() == null) return null;
        List<String> pics = new ArrayList<>();
        for (TTImage image : ttFeedAd.getImageList()) {
            if (image.getImageUrl() != null) {
                pics.add(image.getImageUrl());
            }
        }
        return pics;
    }

    @Override
    public int getWidth() {
        // Any exception, such as an empty image list or a missing ad, yields 0 instead of
        // propagating.
        try {
            return ttFeedAd.getImageList().get(0).getWidth();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        try {
            return ttFeedAd.getImageList().get(0).getHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    public void registerViewForInteraction(final ViewGroup viewGroup,
                                           List<View> clickViews,
                                           List<View> creativeViews,
                                           TTNativeAd.AdInteractionListener listener) {
        ttFeedAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, listener);
    }
}
