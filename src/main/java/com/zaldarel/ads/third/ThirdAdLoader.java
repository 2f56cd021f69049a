/*
 * Base of the third-party loaders. A subclass's loadAd(Context, AdItem) fetches creatives and ends
 * with addThirdToPool on success, or with adLoadFailed, directly or through postLoadFailed, on
 * failure. addThirdToPool marks the loader initialised itself; failure paths must call
 * setIsInit(true) before adLoadFailed. The three-argument loadAd is the consumer path: it serves
 * creatives from the pool and loads only when the pool is empty. Handed-out creatives stay pooled,
 * so they are served again in turn.
 */
package com.zaldarel.ads.third;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.internal.NativeAdRefImpl;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.nati.loader.NativeThirdAdListener;
import com.zaldarel.ads.nati.reporter.LandingPageReporter;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;

import java.util.List;

/**
 * Loads the creatives of one third-party ad item into a pool and hands them out one by one.
 * Subclasses start the load in loadAd and end it with addThirdToPool or adLoadFailed.
 */
public abstract class ThirdAdLoader {

    protected final AdItem mAdItem;

    /** Told when the user closes a third-party ad; null unless someone sets it. */
    protected NativeThirdAdListener mThirdAdListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ThirdNativeAdPool pool = new ThirdNativeAdPool();
    private AdLoaderListener loaderListener;
    private boolean isInit;

    public ThirdAdLoader(Context context, AdItem adItem) {
        this.mAdItem = adItem;
    }

    public void setLoaderListener(AdLoaderListener listener) {
        this.loaderListener = listener;
    }

    /** Starts loading the item's creatives. */
    public abstract void loadAd(Context context, AdItem adItem);

    /**
     * Hands the listener a pooled creative at once; with none pooled, loads this loader's item
     * and hands over the first result, or null when the load fails. This replaces the loader
     * listener.
     */
    public void loadAd(Context context, NativeAdRefImpl adRef, final NativeAdDataLoadedListener listener) {
        NativeAdData adData = getNativeAdData();
        if (adData != null) {
            listener.onAdLoaded(adData);
            return;
        }
        // There is one listener slot, so a second call during a pending load replaces the first
        // caller's callback, and the first caller is never answered.
        setLoaderListener(new AdLoaderListener() {
            @Override
            public void loadSuccess() {
                // Takes the next creative from the pool rather than from the load's own list.
                listener.onAdLoaded(getNativeAdData());
            }

            @Override
            public void loadFailed() {
                listener.onAdLoaded(null);
            }
        });
        loadAd(context, mAdItem);
    }

    /** The next pooled creative, round robin; null while the pool is empty. */
    public NativeAdData getNativeAdData() {
        return pool.nextAd();
    }

    /** True once a load has ended, whether it brought creatives or not. */
    public boolean isInit() {
        return isInit;
    }

    protected void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    protected ThirdNativeAdPool getPool() {
        return pool;
    }

    /** Adds loaded creatives to the pool, marks the loader initialised and tells the listener. */
    protected void addThirdToPool(List<NativeAdData> adDataList) {
        // Creatives are appended. An empty list still counts as a success, and the listener then
        // reads null from a pool that was empty.
        pool.addAll(adDataList);
        // Set before the listener runs, so a callback that checks isInit already sees true.
        isInit = true;
        if (loaderListener != null) {
            loaderListener.loadSuccess();
        }
    }

    protected void adLoadFailed() {
        if (loaderListener != null) {
            loaderListener.loadFailed();
        }
    }

    /** Ends the load as failed, posted on the main looper, as an answer that never came would. */
    protected void postLoadFailed() {
        // Posting means the failure never runs inside the loadAd call that posted it, even when
        // the subclass fails at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setIsInit(true);
                adLoadFailed();
            }
        });
    }

    /**
     * Reporter for a creative of this loader. By default a click opens the creative's landing
     * page and exposures are counted nowhere (downwarn is not used).
     */
    public Reporter getAdReporter(NativeAdData adData, int downwarn) {
        return new LandingPageReporter(adData);
    }

    public abstract void release();
}
