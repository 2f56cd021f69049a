/*
 * Receives the NativeAdData a loader produces once an ad has loaded.
 */
package com.zaldarel.ads.nati.view;

import com.zaldarel.ads.nati.NativeAdData;

public interface NativeAdDataLoadedListener {
    void onAdLoaded(NativeAdData adData);
}
