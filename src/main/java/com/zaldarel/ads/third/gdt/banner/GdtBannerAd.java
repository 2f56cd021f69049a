/*
 * Loads one GDT native ad through GdtNativeAdLoader and shows it as a banner in each layout that
 * asked for one while that load was running. Every loadAd call queues its layout, but only a call
 * made while no load is running creates a loader. The loader's listener then either builds a
 * GdtNativeBannerView for each queued layout through createBannerView, or reports onNoAD(0) to the
 * listener passed by the call that started the load. The layout list and the loading flag are
 * shared between loadAd and these callbacks, and each callback clears the flag first.
 */
package com.zaldarel.ads.third.gdt.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.GdtBannerAdapter;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.gdt.nati.GdtNativeAdData;
import com.zaldarel.ads.third.gdt.nati.GdtNativeAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GdtBannerAd extends GdtBannerAdapter {

    /**
     * Layouts waiting for the ad that is being loaded; every loadAd call adds to it, and the
     * callbacks empty it once views are built or the load fails.
     */
    private List<ViewGroup> mLayoutList = new ArrayList<ViewGroup>();
    /**
     * Per instance, so each GdtBannerAd has at most one load in flight. While it runs,
     * further loadAd calls only queue their layout into this instance's list.
     */
    private boolean isAdLoading = false;

    /**
     * Replaced by each load that actually starts, and stays null until the first one, so
     * getThirdAdLoader returns null before that.
     */
    GdtNativeAdLoader adLoader;

    public GdtBannerAd(AdItem item, ADConfig adConfig) {
        super(item, adConfig);

    }

    @Override
    public ThirdAdLoader getThirdAdLoader() {
        return adLoader;
    }

    @Override
    public void createBannerView(final Context context, NativeAdData adData, ViewGroup parentLayout,
                                 final BannerADListener listener) {
        ADLog.d("data:" + adData);
        // Null or non-GDT data is dropped without telling the listener.
        if (adData == null || !(adData instanceof GdtNativeAdData)) {
            return;
        }
        GdtNativeAdData data = (GdtNativeAdData) adData;
        // 设置广告的宽高比
        if (mAdItem != null && mAdItem instanceof ThirdItem) {
            data.screenRatio = ((ThirdSdkItem) mAdItem).screen_ratio;
        }
        data.isPostAd = false;
        new GdtNativeBannerView(context, data, parentLayout, listener);

    }

    @Override
    public void loadAd(final Context context, ViewGroup parentLayout, final BannerADListener listener) {
        ThirdSdkItem mAdItem = (ThirdSdkItem) this.mAdItem;
        // The layout is queued before the busy check, so a call made during a load still gets the
        // ad; for example, two calls in a row leave two layouts and start one load.
        mLayoutList.add(parentLayout);
        if (isAdLoading) {
            ADLog.d("正在加载广告..");
            return;
        }
        isAdLoading = true;
        adLoader = new GdtNativeAdLoader(context, mAdItem);
        adLoader.setQueryCount(10);
        adLoader.setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                // The flag is cleared before any views are built, so a later loadAd can start a
                // new load even if building throws.
                isAdLoading = false;
                try {

                    Activity activity;
                    // A finishing Activity gets no views, and the queued layouts stay in the list
                    // for the next load.
                    if (context != null && context instanceof Activity) {
                        activity = (Activity) context;
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    Iterator<ViewGroup> it = mLayoutList.iterator();

                    while (it.hasNext()) {
                        ViewGroup parentLayout = it.next();

                        if (parentLayout == null) {
                            continue;
                        }
                        // Every queued layout is given the same data object from the loader.
                        createBannerView(context, adLoader.getNativeAdData(), parentLayout, listener);
                        it.remove();
                    }
                    mLayoutList.clear();
                } catch (Exception e) {
                    mLayoutList.clear();
                    if (listener != null) {
                        listener.onNoAD(0);
                    }
                }

            }

            @Override
            public void loadFailed() {
                isAdLoading = false;
                mLayoutList.clear();
                if (listener != null) {
                    listener.onNoAD(0);
                }
            }
        });
        adLoader.loadAd(context, mAdItem);
    }

}
