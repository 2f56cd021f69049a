/*
 * Pairs an ad reference with the loader that serves it. Both fields are package-private and are
 * set only by the constructor.
 */
package com.zaldarel.ads.nati.view;

import com.zaldarel.ads.nati.internal.NativeAdRefImpl;
import com.zaldarel.ads.nati.loader.NativeAdLoader;

public class NativeAdLoaderRef {
    NativeAdRefImpl adRef;
    NativeAdLoader adLoader;

    public NativeAdLoaderRef(NativeAdRefImpl adRef, NativeAdLoader adLoader) {
        this.adRef = adRef;
        this.adLoader = adLoader;
    }
}
