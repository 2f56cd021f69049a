/*
 * Requests a splash ad as soon as it is constructed and turns every answer into onNoAD. No other
 * listener method is ever called from here.
 */
package com.zaldarel.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zaldarel.ads.AdRequest;
import com.zaldarel.ads.BaseAd;
import com.zaldarel.ads.internal.bean.ResponseBody;
import com.zaldarel.ads.internal.exception.ErrorCode;

/**
 * The splash ad of a placement code, for the given layout. Loading starts in the constructor.
 */
public class SplashAd extends BaseAd {

    /**
     * The answer reaches the listener on the main looper. With no ad service in this build it is
     * always onNoAD({@link ErrorCode#NO_AD}) and adLayout is left untouched.
     */
    public SplashAd(String code, Activity activity, ViewGroup adLayout, final SplashADListener listener) {
        this.mActivity = activity;
        this.adRequest = new AdRequest();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The request starts before the constructor returns, so the listener must not be null.
        adRequest.loadAd(code, new AdRequest.AdRequestListener() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // A response models only its placement config here, no splash item to show.
                listener.onNoAD(ErrorCode.NO_AD);
            }

            @Override
            public void loadFailure(ErrorCode errorCode) {
                // The ErrorCode is reduced to its int code, since the listener takes an int.
                listener.onNoAD(errorCode.getCode());
            }
        });
    }
}
