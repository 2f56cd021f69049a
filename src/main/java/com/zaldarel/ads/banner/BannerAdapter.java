/*
 * Base for banner sources: holds the ad item and config each subclass loads from and leaves
 * loading and display to loadAd.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;

public abstract class BannerAdapter {
    protected AdItem mAdItem;

    protected ADConfig mAdConfig;

    protected boolean isNightMode;

    public BannerAdapter(AdItem adItem, ADConfig adConfig) {
        this.mAdItem = adItem;
        this.mAdConfig = adConfig;
    }

    /**
     * Implementations report results through listener, as onADReceive or onNoAD, and put the
     * banner into parentLayout.
     */
    public abstract void loadAd(Context context, ViewGroup parentLayout, BannerADListener listener);
}
