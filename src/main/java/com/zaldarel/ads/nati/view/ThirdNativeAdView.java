/*
 * Fetches native ads through the third-party loaders registered with NativeAdManager and passes
 * each result on to a caller's listener. loadAD walks the manager's loader map, stores each key in
 * the adItemRef field and starts that entry's loader with a wrapping listener. When a loader
 * returns data, the wrapper records an exposure for this view on adItemRef before forwarding the
 * data; null results are forwarded unchanged.
 */
package com.zaldarel.ads.nati.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.net.ADNet;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.NativeAdManager;
import com.zaldarel.ads.third.ThirdAdLoader;

import java.util.Iterator;
import java.util.Map;

public class ThirdNativeAdView extends NativeAdView{

	public ThirdNativeAdView(Context pContext) {
		super(pContext);
	}

	public ThirdNativeAdView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
	
	public ThirdNativeAdView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
		super(pContext, pAttrs, pDefStyleAttr);
	}
	
	@Override
	public void loadAd(NativeAdRef NativeAdRef,final NativeAdDataLoadedListener listener){
		
	}

	/**
	 * The listener gets null right away when ADNet.getMarket() is "360zhushou" or no loader map exists.
	 * Otherwise it is called once per loader result, so it may fire several times.
	 */
	public void loadAD(final NativeAdDataLoadedListener listener){
		// The market check comes first, so on that market no loader map is read and no exposure is
		// reported.
		if ("360zhushou".equals(ADNet.getMarket())) {
			listener.onAdLoaded(null);
		}else{
			Map<com.zaldarel.ads.nati.internal.NativeAdRefImpl, ThirdAdLoader> thirdAdLoaderRefList = NativeAdManager.getInstance().getThirdAdLoaderMap();
			if(thirdAdLoaderRefList == null){
				listener.onAdLoaded(null);
			}else{
				Iterator<Map.Entry<com.zaldarel.ads.nati.internal.NativeAdRefImpl, ThirdAdLoader>> it = thirdAdLoaderRefList.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<com.zaldarel.ads.nati.internal.NativeAdRefImpl, ThirdAdLoader> entry = it.next();
					adItemRef = entry.getKey();
					ThirdAdLoader thirdAdLoader = entry.getValue();
					// The loop does not wait for a result before starting the next loader.
					thirdAdLoader.loadAd(mContext, adItemRef, new NativeAdDataLoadedListener() {
						
						@Override
						public void onAdLoaded(NativeAdData data) {
							if(data == null){
								listener.onAdLoaded(data);
							}else{
								ADLog.d("广告曝光");
								adItemRef.onExposured(ThirdNativeAdView.this);
								listener.onAdLoaded(data);
							}
						}
					});
				}
			}
		}
	}

	
}
