/*
 * A third-party banner over a live-room creative. All of its behaviour comes from the base class,
 * given a SixRoomNativeReporter for that creative.
 */
package com.zaldarel.ads.third.sixroom.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.ThirdBannerViewBase;
import com.zaldarel.ads.internal.bean.data.SixRoomItem;
import com.zaldarel.ads.third.sixroom.nati.SixRoomNativeAdData;
import com.zaldarel.ads.third.sixroom.nati.SixRoomNativeAdLoader;
import com.zaldarel.ads.third.sixroom.nati.SixRoomNativeReporter;

/**
 * Banner of a live-room feed ad. Built in the constructor, like the other third-party banners;
 * clicks go to the live-room reporter (SixRoomNativeReporter), so the loader and the item are not
 * needed for reporting.
 */
public class SixRoomBannerView extends ThirdBannerViewBase<SixRoomNativeAdData> {

    public SixRoomBannerView(SixRoomNativeAdLoader adLoader, SixRoomItem item, SixRoomNativeAdData adData,
                             Context context, ViewGroup parentLayout, BannerADListener listener) {
        // The reporter is made from the same creative the banner shows, so clicks are reported for
        // that creative. adLoader and item are not passed on.
        super(context, parentLayout, new SixRoomNativeReporter(adData), adData, listener);
    }
}
