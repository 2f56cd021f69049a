/*
 * Loads a batch of native ads for a splash slot and shows one of them in a custom SplashView. show
 * sends only ThirdSdkItem items to loadAd, and any other item gets onNoAD(0) at once. loadAd
 * builds a NativeAD from the item's aid and pid and asks for LOAD_COUNT ads. Its listener then
 * either reports failure through the caller's SplashADListener, or picks one ad, records its
 * exposure against the parent layout and hands the image, text and click handling to SplashView,
 * which owns the countdown and dismissal from then on.
 */
package com.zaldarel.ads.third.gdt.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.splash.SplashADListener;
import com.zaldarel.ads.splash.SplashAdapter;
import com.zaldarel.ads.third.gdt.GdtAdUtil;

import java.util.List;

/**
 * Title: 广电通开屏自渲染广告
 */
public class GdtCustomSplashAd extends SplashAdapter {

    private static final String TAG = "GdtCustomSplashAd";
    /**
     * Size of one request; a larger batch gives the selection loop in onADLoaded more candidates
     * to pick from besides the first ad.
     */
    private static final int LOAD_COUNT = 10;// 需要多个自渲染广告


    public GdtCustomSplashAd(AdItem adItem, ADConfig adConfig) {
        super(adItem, adConfig);
    }

    @Override
    public void release() {

    }

    @Override
    public void show(Activity activity, ViewGroup bannerLayout, SplashADListener listener) {
        // Only ThirdSdkItem carries the aid and pid that loadAd needs for the SDK request.
        if (mAdItem instanceof ThirdSdkItem) {
            ThirdSdkItem thirdSdkItem = (ThirdSdkItem) mAdItem;
            loadAd(activity, thirdSdkItem, bannerLayout, listener);//自渲染
        } else {
            listener.onNoAD(0);
        }
    }

    /**
     * 加载自渲染信息流广告
     */
    private void loadAd(final Context context, final ThirdSdkItem thirdSdkItem,
                        final ViewGroup parentLayout, final SplashADListener listener) {
        //广告初始化
        NativeAD nativeAD = new NativeAD(context, thirdSdkItem.aid, thirdSdkItem.pid, new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When the SDK passes a null error, nothing is logged and the listener is not
                // called, so the caller gets no callback for this request.
                if (adError != null) {
                    ADLog.d("广电通开屏自渲染——无广告：" + adError.getErrorCode() + " " + adError.getErrorMsg());
                }
                if (listener != null && adError != null) {
                    listener.onNoAD(adError.getErrorCode());
                }
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                GdtAdUtil.removeClickData(list);// 去除上次点击的广告数据

                if (list != null && !list.isEmpty()) {
                    NativeADDataRef nativeADDataRef = null;
                    // Worked example: for statuses [1, 1, 0] the third ad is chosen; for [1, 1]
                    // none qualifies and the fallback below takes index 0.
                    for (NativeADDataRef data : list) {// 选取一个 AppStatus 不为 1 的广告，如果没有则选取第一个
                        if (data.getAPPStatus() != 1) {
                            nativeADDataRef = data;
                            break;
                        }
                    }
                    if (nativeADDataRef == null) {
                        nativeADDataRef = list.get(0);// 选择第一个
                    }
                    // The view uses the same context that was passed to show, and exposure is
                    // recorded right after, whether or not the ad image later loads.
                    SplashView splashView = new SplashView(context);
                    //必须要调用SDK中曝光接口 记录曝光
                    nativeADDataRef.onExposured(parentLayout);
                    // nativeADDataRef is reassigned above, so this final copy is needed for the
                    // anonymous click listener to capture it.
                    final NativeADDataRef finalNativeADDataRef = nativeADDataRef;
                    // The setters only store values, and show() must come last because it reads
                    // all of them and attaches the view to parentLayout.
                    splashView.setImageUrl(nativeADDataRef.getImgUrl())
                            .setParentLayout(parentLayout)
                            .setListener(listener)
                            .setAdItem(thirdSdkItem)
                            .setIsApp(nativeADDataRef.isAPP())
                            .setAppName(nativeADDataRef.getTitle())
                            .setAppDesc(nativeADDataRef.getDesc())
                            .setAppIcon(nativeADDataRef.getIconUrl())
                            .setClickAdListener(new SplashView.OnClickAdListener() {
                                @Override
                                public void onClick() {
                                    ADLog.d("处理开屏点击事件");

                                    // Reports the click to the SDK against the same parent layout
                                    // used for exposure; SplashView then dismisses the ad itself.
                                    GdtAdUtil.onAdClick(finalNativeADDataRef, parentLayout);
                                }
                            })
                            .show();
                } else {
                    if (listener != null) {
                        // A null or empty list, including one left empty after removeClickData, is
                        // reported with the fixed code 15.
                        listener.onNoAD(15);
                    }
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                // An error on a single ad is treated like a failed load and surfaces to the caller
                // as onNoAD.
                if (adError != null) {
                    ADLog.d("广电通开屏自渲染——出错：" + adError.getErrorCode() + " " + adError.getErrorMsg());
                }
                if (listener != null && adError != null) {
                    listener.onNoAD(adError.getErrorCode());
                }
            }
        });
        // Results arrive later through the listener above, so show returns before any ad is chosen
        // or displayed.
        nativeAD.loadAD(LOAD_COUNT);//请求广告
    }

}
