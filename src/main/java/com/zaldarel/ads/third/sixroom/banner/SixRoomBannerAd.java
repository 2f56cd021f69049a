/*
 * Loads a 六间房 banner by fetching live-room data through a SixRoomNativeAdLoader. On success it
 * passes the loader, item and data to a new SixRoomBannerView, which is built in the caller's
 * parent layout. A failed load, or an exception while building the view, is reported to the
 * listener as onNoAD(0).
 */
package com.zaldarel.ads.third.sixroom.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.BannerAdapter;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.SixRoomItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.sixroom.nati.SixRoomNativeAdData;
import com.zaldarel.ads.third.sixroom.nati.SixRoomNativeAdLoader;

/**
 * 六间房 banner 广告
 */
public class SixRoomBannerAd extends BannerAdapter {

    /**
     * Replaced on each loadAd call; the success callback reads the loaded data back from it.
     */
    SixRoomNativeAdLoader adLoader;

    public SixRoomBannerAd(AdItem adItem, ADConfig adConfig) {
        super(adItem, adConfig);

    }

    @Override
    public void loadAd(final Context context,final ViewGroup parentLayout,final BannerADListener listener) {

        // The cast runs before the try block, so a non-SixRoomItem throws to the caller instead of
        // producing onNoAD.
        final SixRoomItem sixRoomItem = (SixRoomItem) mAdItem;

        adLoader = new SixRoomNativeAdLoader(context, sixRoomItem);
        adLoader.setLoaderListener(new AdLoaderListener() {

            @Override
            public void loadSuccess() {
                try {
                    SixRoomNativeAdData nativeAdData = (SixRoomNativeAdData) adLoader
                            .getNativeAdData();
                    new SixRoomBannerView(adLoader, sixRoomItem,nativeAdData,context,parentLayout,listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(listener != null){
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
