/*
 * Live-room banner: ThirdBannerViewBase does all the layout, exposure and click work, and this
 * class only supplies the reporter.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.SixRoomItem;
import com.zaldarel.ads.third.sixroom.SixRoomAdData;
import com.zaldarel.ads.third.sixroom.SixRoomAdLoader;

/**
 * Banner of a live-room ad, reported through the live-room loader's reporter.
 */
public class SixRoomBannerView extends ThirdBannerViewBase<SixRoomAdData> {

    public SixRoomBannerView(SixRoomAdLoader adLoader, SixRoomItem item, SixRoomAdData adData, Context context,
                             ViewGroup parentLayout, BannerADListener listener) {
        // The slot item's downwarn goes to the reporter; the ad data itself is shown by the base
        // class.
        super(context, parentLayout, adLoader.getAdReporter(adData, item.downwarn), adData, listener);
    }
}
