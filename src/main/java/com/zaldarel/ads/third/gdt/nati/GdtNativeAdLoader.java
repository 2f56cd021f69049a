/*
 * Requests queryCount self-rendered ads from the GDT SDK for a ThirdSdkItem and filters them
 * through GdtAdUtil.removeClickData. Each remaining ad is wrapped as a GdtNativeAdData carrying
 * the item's screen ratio and added to the base pool. A null or empty result and the SDK's no-ad
 * callback both end the load as failed; errors of single ads are only logged.
 */
package com.zaldarel.ads.third.gdt.nati;

import android.content.Context;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.gdt.GdtAdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads GDT self-rendered ads of a ThirdSdkItem into the pool, leaving out ads already clicked
 * today when the GDT limit is on.
 */
public class GdtNativeAdLoader extends ThirdAdLoader {

    /** How many ads one request asks for. */
    private int queryCount = 3;

    public GdtNativeAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }

    /**
     * Takes effect on the next loadAd; a request already sent keeps the count it used.
     */
    public void setQueryCount(int count) {
        this.queryCount = count;
    }

    @Override
    public void loadAd(Context context, AdItem adItem) {
        // This loader accepts only ThirdSdkItem items; any other AdItem throws ClassCastException
        // here.
        final ThirdSdkItem sdkItem = (ThirdSdkItem) adItem;
        NativeAD nativeAD = new NativeAD(context, sdkItem.aid, sdkItem.pid, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (list != null) {
                    // Runs before the emptiness check, so a list the filter leaves empty ends the
                    // load as failed.
                    GdtAdUtil.removeClickData(list);
                }
                if (list == null || list.isEmpty()) {
                    setIsInit(true);
                    adLoadFailed();
                    return;
                }
                List<NativeAdData> adDataList = new ArrayList<>();
                for (NativeADDataRef ref : list) {
                    GdtNativeAdData adData = new GdtNativeAdData(ref);
                    adData.screenRatio = sdkItem.screen_ratio;
                    adDataList.add(adData);
                }
                addThirdToPool(adDataList);
            }

            @Override
            public void onNoAD(AdError error) {
                ADLog.d("GDT native ad: none, " + error.getErrorCode() + " " + error.getErrorMsg());
                setIsInit(true);
                adLoadFailed();
            }

            @Override
            public void onADStatusChanged(NativeADDataRef dataRef) {
            }

            // An error on a single ad does not end the load, so the loader listener hears nothing.
            @Override
            public void onADError(NativeADDataRef dataRef, AdError error) {
                ADLog.d("GDT native ad error: " + error.getErrorCode() + " " + error.getErrorMsg());
            }
        });
        nativeAD.loadAD(queryCount);
    }

    @Override
    public Reporter getAdReporter(NativeAdData adData, int downwarn) {
        // The cast assumes the creative came from this loader's pool.
        return new GdtNativeReporter((GdtNativeAdData) adData);
    }

    @Override
    public void release() {
    }
}
