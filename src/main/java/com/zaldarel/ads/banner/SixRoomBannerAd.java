/*
 * Loads a banner in two steps. loadAd casts the item to SixRoomItem, creates a SixRoomAdLoader
 * held in a field, registers a listener and starts the load. When the loader reports success, the
 * listener builds a SixRoomBannerView from the loader's native data inside the parent layout.
 * Loader failures and errors while building the view both reach the banner listener as code 0.
 */
package com.zaldarel.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.SixRoomItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.sixroom.SixRoomAdData;
import com.zaldarel.ads.third.sixroom.SixRoomAdLoader;

public class SixRoomBannerAd extends BannerAdapter {

    SixRoomAdLoader adLoader;

    public SixRoomBannerAd(final AdItem mAdItem, ADConfig adConfig) {
        super(mAdItem, adConfig);
    }

    @Override
    public void loadAd(final Context context, final ViewGroup parentLayout, final BannerADListener listener) {

        // The cast throws ClassCastException for any other AdItem type, and it sits outside any
        // try block, so the caller sees it.
        final SixRoomItem sixRoomItem = (SixRoomItem) mAdItem;

        adLoader = new SixRoomAdLoader(context, sixRoomItem);

        // The listener is registered before the load starts below.
        adLoader.setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                try {
                    // Once the host Activity is finishing, rendering is skipped and the listener
                    // is not called.
                    if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    // The native data is cast to SixRoomAdData, the type SixRoomBannerView takes.
                    SixRoomAdData nativeAdData = (SixRoomAdData) adLoader.getNativeAdData();
                    new SixRoomBannerView(adLoader, sixRoomItem, nativeAdData, context, parentLayout, listener);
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
