/*
 * Forwards exposure and click events for one GdtNativeAdData: exposure goes straight to the
 * wrapped NativeADDataRef, clicks go through GdtAdUtil.onAdClick with the whole data object, and
 * play events do nothing.
 */
package com.zaldarel.ads.third.gdt.nati;

import android.view.View;

import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.gdt.GdtAdUtil;

public class GdtNativeReporter implements Reporter {
    GdtNativeAdData gdtNativeAdData;

    public GdtNativeReporter(GdtNativeAdData gdtNativeAdData) {
        this.gdtNativeAdData = gdtNativeAdData;
    }

    @Override
    public void onExposured(View view) {
        gdtNativeAdData.adDataRef.onExposured(view);
    }

    @Override
    public void onClicked(View view) {
        GdtAdUtil.onAdClick(gdtNativeAdData,view);
    }

    @Override
    public void onPlay(View view) {
    }
}
