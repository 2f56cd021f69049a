/*
 * Shows a banner built from book ad data, through one loader shared by every instance. The first
 * loadAd creates the loader and starts a load; later calls show the loader's current data at once,
 * starting another load only when it holds none. BookBannerView is built once data is present, and
 * errors reach the listener as onNoAD(0).
 */
package com.zaldarel.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.BookItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.book.BookAdData;
import com.zaldarel.ads.third.book.BookAdLoader;

public class BookBannerAd extends BannerAdapter {
    /**
     * The loader is static, so all BookBannerAd instances share it. The listener registered for a
     * load keeps the context, parent and listener of the call that started that load.
     */
    private static BookAdLoader adLoader;

    public BookBannerAd(AdItem adItem, ADConfig adConfig) {
        super(adItem, adConfig);
    }

    @Override
    public void loadAd(final Context context, final ViewGroup parentLayout, final BannerADListener listener) {
        if (adLoader == null) {
            // The loader is built from the first instance's item; later instances reuse it, while
            // loadAd and the BookItem cast use each instance's own mAdItem.
            adLoader = new BookAdLoader(null, mAdItem);

            setListener(context, parentLayout, listener);

            adLoader.loadAd(null, mAdItem);
        } else {
            // Once the loader exists, no listener is registered here; show uses whatever data the
            // loader currently holds.
            show(context, parentLayout, listener);
        }
    }

    /**
     * The callbacks keep this call's context, parent and listener and use them when the load ends.
     */
    private void setListener(final Context context, final ViewGroup parentLayout, final BannerADListener listener) {
        adLoader.setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                show(context, parentLayout, listener);
            }

            @Override
            public void loadFailed() {
                if (listener != null) {
                    listener.onNoAD(0);
                }
            }
        });
    }

    private void show(Context context, ViewGroup parentLayout, BannerADListener listener) {
        try {
            // A finishing Activity gets no banner and no callback.
            if (context != null && context instanceof Activity && ((Activity) context).isFinishing())
                return;
            BookAdData nativeAdData = (BookAdData) adLoader.getNativeAdData();
            if (nativeAdData == null) {
                // With no data, a new load starts; its success runs this call's listener.
                setListener(context, parentLayout, listener);
                adLoader.loadAd(null, mAdItem);
            } else {
                new BookBannerView(adLoader, nativeAdData, context, parentLayout, listener, (BookItem) mAdItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in show, including the BookItem cast, becomes onNoAD(0).
            if (listener != null) {
                listener.onNoAD(0);
            }
        }
    }
}
