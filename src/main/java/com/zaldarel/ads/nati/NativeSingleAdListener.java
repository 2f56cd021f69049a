/*
 * Base for listeners that handle one ad: subclasses implement loadAd and loadFailure, while the
 * list, preload and skip callbacks do nothing.
 */
package com.zaldarel.ads.nati;

import com.zaldarel.ads.internal.bean.data.AdItem;

import java.util.List;

/**
 * 单独用于处理单个广告的。
 */

public abstract class NativeSingleAdListener implements NativeADListener {

    public abstract void loadAd(NativeAdRef info);

    @Override
    public void loadSuccess(List<NativeAdRef> adList) {
    }

    @Override
    public void preLoad(List<AdItem> list) {
    }

    @Override
    public void onADSkip(AdItem info) {

    }
}
