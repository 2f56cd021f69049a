/*
 * Callbacks through which a splash ad source reports its outcome, its showing, skip, click and
 * dismissal to the app.
 */
package com.zaldarel.ads.splash;

import com.zaldarel.ads.internal.bean.data.AdItem;

/**
 * Callbacks of a splash ad.
 */
public interface SplashADListener {
    /** No splash ad to show; the code says why (15: no ad, 14: picture failed to load). */
    void onNoAD(int errorCode);

    void onADDismissed();

    void onADPresent(AdItem item);

    void onADSkip(AdItem item);

    void onADClicked();
}
