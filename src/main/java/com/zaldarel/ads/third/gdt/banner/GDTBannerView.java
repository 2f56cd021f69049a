/*
 * A third-party banner over an API creative. Its clicks go to a LandingPageReporter, and it adds
 * the ad and GDT captions once the base class has built the banner.
 */
package com.zaldarel.ads.third.gdt.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.ThirdBannerViewBase;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.nati.reporter.LandingPageReporter;
import com.zaldarel.ads.third.ThirdApiAdData;

/**
 * Banner of a creative from the GDT ad API, with the ad and GDT captions; a tap opens its landing
 * page.
 */
public class GDTBannerView extends ThirdBannerViewBase<ThirdApiAdData> {

    public GDTBannerView(ADConfig adConfig, ThirdApiAdData adData, Context context, ViewGroup parentLayout,
                         BannerADListener listener) {
        super(context, parentLayout, new LandingPageReporter(adData), adData, listener);
    }

    @Override
    protected void createBannerView() {
        // The base banner is built first; AdUtil then adds each caption to this view.
        super.createBannerView();
        AdUtil.addAdCaption(getContext(), this);
        AdUtil.addGdtCaption(getContext(), this);
    }
}
