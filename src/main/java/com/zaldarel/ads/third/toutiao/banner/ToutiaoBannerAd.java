/*
 * Loads a banner in two stages. First a ToutiaoNativeAdLoader runs for the slot. When it reports
 * success, a ToutiaoBannerView is built, and that view requests the real banner and places it in
 * the parent layout. If the loader fails, or building the view throws, the listener gets
 * onNoAD(0).
 */
package com.zaldarel.ads.third.toutiao.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.BannerAdapter;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.toutiao.nati.ToutiaoNativeAdLoader;

public class ToutiaoBannerAd extends BannerAdapter {

    /**
     * Replaced on each loadAd call, so getThirdAdLoader returns null before the first call and the
     * latest loader after it.
     */
    ToutiaoNativeAdLoader adLoader;

    public ToutiaoBannerAd(AdItem adItem, ADConfig config) {
        super(adItem, config);
    }

    public ThirdAdLoader getThirdAdLoader() {
        return adLoader;
    }

    @Override
    public void loadAd(final Context context, final ViewGroup parentLayout, final BannerADListener listener) {
        final ThirdSdkItem sdkItem = (ThirdSdkItem)mAdItem;

        adLoader = new ToutiaoNativeAdLoader(context, sdkItem);
        // Raises the loader's request count from its default of three to ten.
        adLoader.setQueryCount(10);
        adLoader.setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                try {
                    // When the context is an Activity that is finishing, no view is built and the
                    // listener receives no callback at all.
                    if (context != null &&
                            (context instanceof Activity && ((Activity)context).isFinishing())) {
                        return;
                    }
                    new ToutiaoBannerView(sdkItem, context, parentLayout, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onNoAD(0);
                    }
                }
            }

            @Override
            public void loadFailed() {
                if (listener != null) {
                    listener.onNoAD(0);
                }
            }
        });
        adLoader.loadAd(context, mAdItem);

    }
}
