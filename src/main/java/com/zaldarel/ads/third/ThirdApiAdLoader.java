/*
 * Base of API-driven loaders. Every load ends in a posted failure, and isAdPoolInitFailed tells a
 * finished empty load apart from one still pending.
 */
package com.zaldarel.ads.third;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;

/**
 * Loads the creatives of a third-party ad API item. The API's address and parameters come with
 * the item from the ad service, which is not part of this build, so every load fails (posted on
 * the main looper).
 */
public class ThirdApiAdLoader extends ThirdAdLoader {

    public ThirdApiAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }

    @Override
    public void loadAd(Context context, AdItem adItem) {
        postLoadFailed();
    }

    /** True when a load has ended without any creative. */
    public boolean isAdPoolInitFailed() {
        // Before the first load ends, isInit is false, so this returns false.
        return isInit() && getPool().isEmpty();
    }

    @Override
    public void release() {
    }
}
