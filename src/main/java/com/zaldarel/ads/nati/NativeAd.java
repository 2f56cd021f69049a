/*
 * Requests the feed ads of a placement. The constructor sets up the BaseAd fields: the activity, a
 * fresh AdRequest and a main-looper handler. loadAd passes the request's answer on to the app's
 * NativeADListener.
 */
package com.zaldarel.ads.nati;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zaldarel.ads.AdRequest;
import com.zaldarel.ads.BaseAd;
import com.zaldarel.ads.internal.bean.ResponseBody;
import com.zaldarel.ads.internal.exception.ErrorCode;

import java.util.ArrayList;

/**
 * Feed (native) ads of one placement code, for rows placed among the app's own items.
 */
public class NativeAd extends BaseAd {

    public NativeAd(Activity activity) {
        this.mActivity = activity;
        this.adRequest = new AdRequest();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Asks for the ads of the code. The answer reaches the listener on the main looper; with no
     * ad service in this build it is always loadFailure with {@link ErrorCode#NO_AD}.
     */
    public void loadAd(String code, final NativeADListener listener) {
        // Each call starts a new request on the same AdRequest. The listener must not be null,
        // because both branches call it without a check.
        adRequest.loadAd(code, new AdRequest.AdRequestListener() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // A response models only its placement config here, no ad items, so it holds no ads.
                listener.loadSuccess(new ArrayList<NativeAdRef>());
            }

            @Override
            public void loadFailure(ErrorCode errorCode) {
                listener.loadFailure(errorCode);
            }
        });
    }
}
