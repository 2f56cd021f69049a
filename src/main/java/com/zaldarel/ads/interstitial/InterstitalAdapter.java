/*
 * Contract for loading an interstitial ad into an Activity, optionally by ad id.
 */
package com.zaldarel.ads.interstitial;

import android.app.Activity;

public interface InterstitalAdapter {
    void loadInterstitialAd(Activity ctx);

    void loadInterstitialAd(Activity ctx, String adId);
}
