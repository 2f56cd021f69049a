/*
 * Fetches ads for one slot and hands them to the pool through addThirdToPool, or signals failure
 * with setIsInit(true) and adLoadFailed. loadAd, the overridden entry point, requests native
 * express ads and wraps each one in ToutiaoNativeExpressAdData. loadAds requests a single feed ad
 * and wraps it in ToutiaoNativeAdData. Both paths reuse nativeAdDataList and clear it before each
 * fill. When the postId contains ".banner", both paths skip the network request and pool one empty
 * placeholder instead.
 */
package com.zaldarel.ads.third.toutiao.nati;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.toutiao.ToutiaoInitiator;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAdLoader extends ThirdAdLoader {
    /**
     * Shared by both load paths and passed whole to addThirdToPool, so each successful load clears
     * and refills this same list.
     */
    List<NativeAdData> nativeAdDataList = new ArrayList<>();
    /**
     * The ad count for the express request in loadAd; loadAds always asks for one ad.
     */
    private int queryCount = 3;
    public ToutiaoNativeAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }

    public void setQueryCount(int count) {
        this.queryCount = count;
    }

    @Override
    public Reporter getAdReporter(NativeAdData adData, int adErrorIndex) {
        // Casts to the express wrapper, so it expects data of the kind loadAd produces.
        return new ToutiaoNativeExpressReporter((ToutiaoNativeExpressAdData) adData);
    }

    public void loadAds(final Context context, AdItem adItem) {
        ThirdSdkItem sdkItem = (ThirdSdkItem) adItem;
        // Banner slots get a ToutiaoNativeAdData with no ad inside, and no request is made on this
        // path.
        if(sdkItem.postId.contains(".banner")){
            nativeAdDataList.clear();
            ToutiaoNativeAdData nativeAdData = new ToutiaoNativeAdData();
            nativeAdDataList.add(nativeAdData);
            addThirdToPool(nativeAdDataList);
        }
        else {
            // A zero maxwidth falls back to 1280. The height is width times screen_ratio, so 1280
            // with ratio 0.5 asks for 1280x640.
            int maxWidth = sdkItem.maxwidth == 0 ? 1280 : sdkItem.maxwidth;
            int maxHeight = (int) (sdkItem.screen_ratio * maxWidth);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(sdkItem.pid)
                    .setImageAcceptedSize(maxWidth, maxHeight)
                    .setAdCount(1)
                    .build();

            ToutiaoInitiator
                    .getInstance()
                    .createAdNative(context)
                    .loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ADLog.d("头条Feed广告加载失败，错误码=" + errorCode + " 错误消息=" + errorMsg);
                            // Only the failure paths call setIsInit(true); the success callback
                            // goes straight to the pool.
                            setIsInit(true);
                            adLoadFailed();
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> list) {
                            if (list == null || list.isEmpty()) {
                                setIsInit(true);
                                adLoadFailed();
                                return;
                            }
                            // Only the first returned ad is kept, which matches the count of one
                            // set on the slot.
                            TTFeedAd ttFeedAd = list.get(0);
                            ADLog.d("头条Feed广告加载成功，图片张数=" + ttFeedAd.getImageList().size()
                                    + " 广告类型=" + ttFeedAd.getInteractionType() + " 广告展示类型=" + ttFeedAd.getImageMode());
                            nativeAdDataList.clear();
                            ToutiaoNativeAdData nativeAdData = new ToutiaoNativeAdData(ttFeedAd);
                            nativeAdDataList.add(nativeAdData);
                            addThirdToPool(nativeAdDataList);
                        }
                    });
        }
    }
    @Override
    public void loadAd(final Context context, AdItem adItem) {
        ThirdSdkItem sdkItem = (ThirdSdkItem) adItem;
        if(sdkItem.postId.contains(".banner")){
            nativeAdDataList.clear();
            ToutiaoNativeExpressAdData nativeAdData = new ToutiaoNativeExpressAdData();
            nativeAdDataList.add(nativeAdData);
            addThirdToPool(nativeAdDataList);
        }
        else {
            // A zero maxwidth uses the screen width in pixels. The height here is width divided by
            // screen_ratio, the inverse of loadAds: 1080 with ratio 2.0 gives 540. A ratio of 0
            // makes the division infinite, and the int cast then yields Integer.MAX_VALUE.
            int maxWidth = sdkItem.maxwidth == 0 ? getScreenSize(context)[0] : sdkItem.maxwidth;
            int maxHeight = (int) (maxWidth / sdkItem.screen_ratio);
            Log.d("1111","loadAd;==csj"+sdkItem.pid+" maxwidth:"+maxWidth+" ratio "+sdkItem.screen_ratio+" height:"+maxHeight);
            // Asks for queryCount express ads at the computed size, with a fixed 640x320 image
            // size and deep links enabled.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(sdkItem.pid)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(maxWidth, maxHeight)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(queryCount)
                    .build();

            ToutiaoInitiator
                    .getInstance()
                    .createAdNative(context)
                    .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ADLog.d("头条Feed广告加载失败，错误码=" + errorCode + " 错误消息=" + errorMsg);
                            Log.d("1111","头条Feed广告加载失败:"+errorCode+" 错误消息="+errorMsg);
                            setIsInit(true);
                            adLoadFailed();
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // A null or empty list is handled the same way as an error.
                            if (list == null || list.isEmpty()) {
                                adLoadFailed();
                                setIsInit(true);
                                return;
                            }
                            TTNativeExpressAd ttFeedAd = list.get(0);
                            ADLog.d("头条Feed广告加载成功，图片张数=" + " 广告类型=" + ttFeedAd.getInteractionType() + " 广告展示类型=" + ttFeedAd.getImageMode());
                            Log.d("1111","\"头条Feed广告加载成功，图片张数="+ list.size() +" 广告类型"+ttFeedAd.getInteractionType()+" 广告展示类型="+ttFeedAd.getImageMode()+"heigt:"+ttFeedAd.getExpressAdView().getHeight());
                            nativeAdDataList.clear();
                            // Unlike loadAds, every returned ad is wrapped, and all of them are
                            // pooled together in one call.
                            for (TTNativeExpressAd ad :list) {
                                ToutiaoNativeExpressAdData nativeAdData = new ToutiaoNativeExpressAdData(ad);
                                nativeAdDataList.add(nativeAdData);
                            }
                            addThirdToPool(nativeAdDataList);
                        }
                    });
        }
    }

    /**
     * 获取屏幕宽高（像素），context为空时返回{0,0}
     */
    public static int[] getScreenSize(Context context) {

        if (context == null) {
            return new int[] {0,0};
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills the metrics from the default display of the window service, and returns width
        // first, then height.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[] {outMetrics.widthPixels, outMetrics.heightPixels};
    }
    @Override
    public void release() {
    }
}
