/*
 * Loads one banner ad from a third-party ad API and puts it into the caller's layout. loadAd picks
 * a loader by item type and registers a callback before starting the load. On success, show either
 * builds an ApiBannerView from the loaded data or, with no data, falls back to the item's default
 * self-served ad in a BannerViewContainer. Failures and exceptions reach the listener as
 * onNoAD(0).
 */
package com.zaldarel.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.SelfItem;
import com.zaldarel.ads.internal.bean.data.ThirdApiItem2;
import com.zaldarel.ads.internal.bean.data.ThirdItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.ThirdApiAdData;
import com.zaldarel.ads.third.ThirdApiAdLoader;
import com.zaldarel.ads.third.ThirdApiAdLoader2;

import java.util.HashMap;
import java.util.Map;

public class ApiBannerAd extends BannerAdapter {

    /**
     * Set again on each loadAd call; show reads the loaded data from it, so show relies on loadAd
     * having run first.
     */
    private ThirdAdLoader adLoader;

    public ApiBannerAd(AdItem adItem, ADConfig adConfig) {
        super(adItem, adConfig);
    }

    @Override
    public void loadAd(final Context context, final ViewGroup parentLayout, final BannerADListener listener) {
        // ThirdApiItem2 items get the second loader type; every other item goes to
        // ThirdApiAdLoader.
        if (mAdItem instanceof ThirdApiItem2) {
            adLoader = new ThirdApiAdLoader2(null, mAdItem);
        } else {
            adLoader = new ThirdApiAdLoader(null, mAdItem);
        }
        // The listener is registered before loadAd so a result that arrives during the load call
        // still reaches it.
        adLoader.setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                try {
                    // A finishing Activity gets no banner and no callback.
                    if (context != null && context instanceof Activity && ((Activity) context).isFinishing())
                        return;
                    show(context, parentLayout, listener);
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
        adLoader.loadAd(null, mAdItem);
    }

    private void show(Context context, ViewGroup parentLayout, BannerADListener listener) {
        ThirdApiAdData nativeAdData = (ThirdApiAdData) adLoader.getNativeAdData();
        if (nativeAdData == null) {
            // With no data and an uninitialised loader, this returns without calling the listener.
            if (!adLoader.isInit()) {
                return;
            }
            SelfItem defAdItem = ((ThirdItem) mAdItem).getDefAdItem();
            if (defAdItem != null && defAdItem.postId != null) {
                // BannerViewContainer takes a map keyed by postId; here it holds only the default
                // item.
                Map<String,AdItem> adItemList = new HashMap<>();
                adItemList.put(defAdItem.postId,defAdItem);
                new BannerViewContainer(adItemList, context, parentLayout,listener);
            } else {
                listener.onNoAD(0);
            }
        } else {
            new ApiBannerView(adLoader, mAdItem, nativeAdData, context, parentLayout, listener);
        }
    }
}
