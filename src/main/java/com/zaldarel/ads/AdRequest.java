/*
 * Every loadAd logs the placement code with ADNet's app key and market, then posts a failure with
 * ErrorCode.NO_AD to the main looper. loadSuccess is never called from here.
 */
package com.zaldarel.ads;

import android.os.Handler;
import android.os.Looper;

import com.zaldarel.ads.internal.bean.ResponseBody;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.net.ADNet;

/**
 * Asks the ad service for the ads of one placement code. The ad service is not part of this
 * build and no address for it is known, so every request answers "no ad".
 */
public class AdRequest {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls listener.loadFailure with {@link ErrorCode#NO_AD}, posted on the main looper, never
     * from inside this call.
     */
    public void loadAd(final String code, final AdRequestListener listener) {
        ADLog.d("ad request for " + code + " (app key " + ADNet.getAppKey() + ", market "
                + ADNet.getMarket() + "): no ad service");
        // Posting makes the callback asynchronous even when loadAd runs on the main thread, so
        // callers can finish their own setup first. The listener must not be null. It is used only
        // when the posted runnable runs, and a null there would throw on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loadFailure(new ErrorCode(ErrorCode.NO_AD, "no ad: the ad service is not available (" + code + ")"));
            }
        });
    }

    public interface AdRequestListener {
        void loadSuccess(ResponseBody body);

        void loadFailure(ErrorCode errorCode);
    }
}
