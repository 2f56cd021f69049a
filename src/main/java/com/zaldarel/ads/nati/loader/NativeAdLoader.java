/*
 * Contract for native ad loaders: load from an ad reference with a data callback or directly from
 * an AdItem, refresh, remove the current ad, and release resources.
 */
package com.zaldarel.ads.nati.loader;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.internal.NativeAdRefImpl;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;

public interface NativeAdLoader extends Refreshable{

    /**
     * Receives the success or failure outcome of loads.
     */
    void setLoaderListener(AdLoaderListener listener);

    /**
     * 加载广告
     */
    void loadAd(Context context, NativeAdRefImpl adRef, NativeAdDataLoadedListener dataLoadedListener);

    /**
     * 加载广告
     */
    void loadAd(Context context, AdItem adItem);

    /**
     * 移除当前广告
     */
    void removeCurrentAd();

    /**
     * 释放资源
     */
    void release();

}
