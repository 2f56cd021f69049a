// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): ad loader; every load answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private static final int NO_AD_CODE = 1001;
    private static final String NO_AD_MESSAGE = "no ad: ads SDK not available";

    TTAdNative() {
    }

    /** Reports no ad through onError, posted on the main looper. */
    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        if (listener == null) {
            return;
        }
        postOnMainLooper(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        });
    }

    /** Reports no ad through onError, posted on the main looper. */
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        postOnMainLooper(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        });
    }

    /** Reports no ad through onError, posted on the main looper. */
    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        postOnMainLooper(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        });
    }

    private static void postOnMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd bannerAd);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
