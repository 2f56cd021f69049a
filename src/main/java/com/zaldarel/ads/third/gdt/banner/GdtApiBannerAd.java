/*
 * Banner adapter that shows a third-party API banner once its data is ready, or a default self-run
 * banner if the ad pool failed to load. The constructor starts the load at once. loadAd stores the
 * context, parent and listener and then calls show, and the loader callback calls show again with
 * those stored values.
 */
package com.zaldarel.ads.third.gdt.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.BannerAdapter;
import com.zaldarel.ads.banner.BannerViewContainer;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.SelfItem;
import com.zaldarel.ads.internal.bean.data.ThirdApiItem;
import com.zaldarel.ads.internal.bean.data.ThirdItem;
import com.zaldarel.ads.nati.loader.AdLoaderListener;
import com.zaldarel.ads.third.ThirdApiAdData;
import com.zaldarel.ads.third.ThirdApiAdLoader;

import java.util.HashMap;
import java.util.Map;

public class GdtApiBannerAd extends BannerAdapter {
	private ThirdApiAdLoader adLoader;
	 Context mContext;
	BannerADListener mBannerADListener;
	ViewGroup mParentLayout;
	
	public GdtApiBannerAd(AdItem adItem, ADConfig adConfig) {
		super(adItem, adConfig);
		// loaderListener has a field initializer, so it is already set here even though it is
		// declared below the constructor.
		adLoader = new ThirdApiAdLoader(null, (ThirdItem) adItem);
		adLoader.setLoaderListener(loaderListener);
		adLoader.loadAd(null, adItem);
	}
	
	 final void show(Context pContext
			, ViewGroup pParentLayout, final BannerADListener pListener) {

		ThirdApiAdData thirdApiAdLoaderData = (ThirdApiAdData) adLoader.getNativeAdData();

		if (thirdApiAdLoaderData == null) {

			// With no data and a pool that has not failed, nothing is shown now; the loader
			// callback calls show again later.
			if (adLoader.isAdPoolInitFailed()) {
				SelfItem defAdItem = ((ThirdApiItem) mAdItem).getDefAdItem();
				if ( defAdItem!= null && defAdItem.postId != null) {
					Map<String, AdItem> adItemMap = new HashMap<>();
					adItemMap.put(defAdItem.postId, defAdItem);
					// The container is built from a one-entry map keyed by the default item's
					// postId.
					new BannerViewContainer(adItemMap, pContext, pParentLayout, pListener);
				}
			}
		} else {
			new GDTBannerView(mAdConfig, thirdApiAdLoaderData, pContext, pParentLayout, pListener);
		}

	}
	
	@Override
	public void loadAd(Context pContext, ViewGroup pParentLayout, BannerADListener pListener) {
		this.mContext = pContext;
		this.mBannerADListener = pListener;
		this.mParentLayout = pParentLayout;
		show(pContext,pParentLayout,pListener);
	}
	
	private AdLoaderListener loaderListener = new AdLoaderListener(){

		@Override
		public void loadSuccess() {
			// Show runs unless the stored context is an Activity that is finishing. A null or
			// non-Activity context still reaches show, for example when the load ends before
			// loadAd has run.
			if (  !(mContext != null && mContext instanceof Activity) || !((Activity)mContext).isFinishing()) {
				show(mContext, mParentLayout, mBannerADListener);
			}
		}

		/**
		 * After a failed load the pool counts as failed, so show falls back to the default self
		 * item, if there is one.
		 */
		@Override
		public void loadFailed() {
			loadSuccess();
		}
	};

}
