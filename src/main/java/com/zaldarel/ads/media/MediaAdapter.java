/*
 * Base for media ad loaders: the constructor stores the ad item and config for subclasses, which
 * implement loadAd and report results through a NativeMediaADListener.
 */
package com.zaldarel.ads.media;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;

public abstract class MediaAdapter {

    protected AdItem mAdItem;
    protected ADConfig mAdConfig;

    public MediaAdapter(AdItem item, ADConfig config) {
        this.mAdItem = item;
        this.mAdConfig = config;
    }

    protected abstract void loadAd(Context ctx, NativeMediaADListener listener);

}
