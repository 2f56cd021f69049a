/*
 * A reporter that reacts only to clicks, opening the creative's url through AdUtil with the
 * clicked view's context.
 */
package com.zaldarel.ads.nati.reporter;

import android.view.View;

import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.nati.NativeAdData;

/**
 * Reporter of a creative that has only a landing page: a click opens the page, exposures and
 * plays are counted nowhere.
 */
public class LandingPageReporter implements Reporter {

    private final NativeAdData adData;

    public LandingPageReporter(NativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onPlay(View view) {
    }

    @Override
    public void onExposured(View view) {
    }

    @Override
    public void onClicked(View view) {
        // Needs a non-null view and creative. The url is read at click time, not when the reporter
        // is made.
        AdUtil.openLandingPage(view.getContext(), adData.getUrl());
    }
}
