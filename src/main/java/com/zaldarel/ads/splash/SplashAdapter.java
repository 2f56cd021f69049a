/*
 * Abstract base of a splash source that keeps the ad item and placement config for subclasses.
 * Subclasses implement show, which presents the item in a layout, and release.
 */
package com.zaldarel.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;

/**
 * Base of a splash ad source: shows its item in the given layout and reports through the
 * listener.
 */
public abstract class SplashAdapter {
    protected AdItem mAdItem;
    protected ADConfig mAdConfig;

    public SplashAdapter(AdItem adItem, ADConfig adConfig) {
        this.mAdItem = adItem;
        this.mAdConfig = adConfig;
    }

    public abstract void show(Activity activity, ViewGroup adLayout, SplashADListener listener);

    public abstract void release();
}
