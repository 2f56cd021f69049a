/*
 * Requests a batch of express native ads for the configured aid and pid and acts as the listener
 * for every result. loadAd must run first: it stores the ThirdSdkItem and starts the request.
 * Loaded views are wrapped in GdtNativeExpressAdData, given the item's screen ratio and added to
 * the shared pool. Load and render failures go to adLoadFailed, and a closed ad is removed from
 * the pool, destroyed and passed on to the third-party listener.
 */
package com.zaldarel.ads.third.gdt.nati;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.ThirdNativeAdPool;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressAdLoader extends ThirdAdLoader implements NativeExpressAD.NativeExpressADListener {

    /**
     * Each request asks for up to six ads in a single call.
     */
    private static final int LOAD_AD_COUNT = 6;//拉取广告的条数
    private ThirdSdkItem mThirdSdkItem;

    public GdtNativeExpressAdLoader(Context context, AdItem item) {
        super(context, item);
    }

    @Override
    public void loadAd(Context context, AdItem adItem) {
        // Any other AdItem type is ignored: no request is made and no failure is reported.
        if (!(adItem instanceof ThirdSdkItem)) {
            return;
        }
        mThirdSdkItem = (ThirdSdkItem) adItem;
        // 创建自个广告体对象
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, getAdSize(), mThirdSdkItem.aid, mThirdSdkItem.pid, this);
        // Videos start muted; the auto-play policy value is passed to the SDK as it stands.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.setBrowserType(BrowserType.Default);
        nativeExpressAD.loadAD(LOAD_AD_COUNT);
    }

    private ADSize getAdSize() {
        // Full width with an automatically chosen height, so the ad spans the container's width.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onNoAD(AdError error) {
        //广告数据拉取失败
        setIsInit(true);
        adLoadFailed();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        //广告数据拉取成功
        if (list == null || list.isEmpty()) {
            return;
        }
        List<NativeAdData> adDataList = new ArrayList<>();
        GdtNativeExpressAdData gdtNativeExpressAdData;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            NativeExpressADView mNativeExpressAD = list.get(i);
            gdtNativeExpressAdData = new GdtNativeExpressAdData(mNativeExpressAD);
            // mThirdSdkItem is set only when loadAd receives a ThirdSdkItem; if it is still null,
            // the entry keeps its default screenRatio.
            if (mThirdSdkItem != null) {
                gdtNativeExpressAdData.screenRatio = mThirdSdkItem.screen_ratio;
            }
            adDataList.add(gdtNativeExpressAdData);
        }
        // All wrapped views are added to the pool together in one call.
        addThirdToPool(adDataList);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        //广告渲染失败
        adLoadFailed();

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        //广告被关闭
        if (adView == null) {
            return;
        }
        // The ad leaves the pool and is destroyed before the listener hears that it closed.
        removeAdView(adView);
        if (mThirdAdListener != null) {
            mThirdAdListener.onAdClosed();
        }
    }

    private void removeAdView(NativeExpressADView adView) {
        ThirdNativeAdPool pool = getPool();
        // With no pool or an empty pool there is nothing to remove, and the view is not destroyed.
        if (pool == null || pool.size() <= 0) {
            return;
        }
        for (NativeAdData adData : pool) {
            if (adData == null) {
                continue;
            }
            if (adData instanceof GdtNativeExpressAdData) {
                GdtNativeExpressAdData expressAdData = (GdtNativeExpressAdData) adData;
                NativeExpressADView nativeExpressADView = expressAdData.getNativeExpressADView();
                if (nativeExpressADView != null && adView != null
                        && nativeExpressADView.equals(adView)) {
                    // The method stops at the first match, so at most one entry is removed and
                    // destroyed, and the loop does not continue over the pool it has just changed.
                    pool.remove(adData);
                    adView.destroy();
                    return;
                }
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public Reporter getAdReporter(NativeAdData nativeAdData, int styleType) {
        // No reporter is supplied for express ads; callers receive null.
        return null;
    }

    @Override
    public void release() {

    }
}
