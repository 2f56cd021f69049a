/*
 * Asks the ad service for a placement's banner and reports the outcome to a BannerADListener.
 * Every path ends in onNoAD. A success carries no banner item to show, and a failure passes on its
 * numeric code.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.AdRequest;
import com.zaldarel.ads.internal.bean.ResponseBody;
import com.zaldarel.ads.internal.exception.ErrorCode;

/**
 * The banner ad of a placement code, for the given layout; isNightMode asks for the night look
 * of web banners. Loading starts in the constructor.
 */
public class BannerAd {

    /**
     * The answer reaches the listener on the main looper. With no ad service in this build it is
     * always onNoAD({@link ErrorCode#NO_AD}) and adLayout is left untouched.
     */
    public BannerAd(String code, Context context, ViewGroup adLayout, final BannerADListener listener, boolean isNightMode) {
        new AdRequest().loadAd(code, new AdRequest.AdRequestListener() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // A response models only its placement config here, no banner item to show.
                listener.onNoAD(ErrorCode.NO_AD);
            }

            @Override
            public void loadFailure(ErrorCode errorCode) {
                // The listener gets only the number; the ErrorCode's message is dropped here.
                listener.onNoAD(errorCode.getCode());
            }
        });
    }
}
