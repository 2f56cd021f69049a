/*
 * A Reporter whose play, exposure and click events do nothing, whatever view is passed.
 */
package com.zaldarel.ads.third.toutiao.nati;

import android.view.View;

import com.zaldarel.ads.nati.reporter.Reporter;

/**
 * Reporter of a Toutiao express ad. The SDK's express view counts its own exposures and clicks,
 * so nothing is reported from here.
 */
public class ToutiaoNativeExpressReporter implements Reporter {

    public ToutiaoNativeExpressReporter(ToutiaoNativeExpressAdData adData) {
    }

    @Override
    public void onPlay(View view) {
    }

    @Override
    public void onExposured(View view) {
    }

    @Override
    public void onClicked(View view) {
    }
}
