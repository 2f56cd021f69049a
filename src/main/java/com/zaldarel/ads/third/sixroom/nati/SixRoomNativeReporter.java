/*
 * Reporter for 六间房 native ads that keeps the ad data it was built with; a click only writes a
 * debug log, and exposure and play do nothing.
 */
package com.zaldarel.ads.third.sixroom.nati;

import android.view.View;

import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.nati.reporter.Reporter;

public class SixRoomNativeReporter implements Reporter {

	SixRoomNativeAdData sixRoomNativeAdData;

	public SixRoomNativeReporter(SixRoomNativeAdData sixRoomNativeAdData) {
		this.sixRoomNativeAdData = sixRoomNativeAdData;
	}
	
	@Override
	public void onClicked(View v) {
			ADLog.d("六间房广告点击汇报");
	}

	@Override
	public void onExposured(View v) {
		
	}

	@Override
	public void onPlay(View v) {
		
	}

}
