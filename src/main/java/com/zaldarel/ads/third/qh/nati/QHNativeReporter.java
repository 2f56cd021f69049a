/*
 * Forwards click and exposure events to the SDK ad held in QHNativeAdData; play events are
 * ignored.
 */
package com.zaldarel.ads.third.qh.nati;

import android.view.View;

import com.zaldarel.ads.nati.reporter.Reporter;

public class QHNativeReporter implements Reporter {

	QHNativeAdData qhNativeAd;
	
	public QHNativeReporter(QHNativeAdData adData) {
        qhNativeAd = adData;
    }
	
	@Override
	public void onClicked(View v) {
		qhNativeAd.qhNativeAd.onAdClicked();
	}

	@Override
	public void onExposured(View v) {
		qhNativeAd.qhNativeAd.onAdShowed();
	}

	@Override
	public void onPlay(View v) {
		
	}
   
}
