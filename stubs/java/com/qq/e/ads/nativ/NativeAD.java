// Stand-in for the GDT ads SDK (com.qq.e): self-rendered ad loader that always answers "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAD {
    static final int NO_AD_CODE = 501;
    static final String NO_AD_MESSAGE = "no ad: ads SDK not available";

    private final NativeAdListener listener;

    /**
     * Context and IDs are ignored; the GDT SDK uses them to request ads for that slot.
     */
    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports no ad through onNoAD, posted on the main looper. */
    public void loadAD(int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD_CODE, NO_AD_MESSAGE));
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef dataRef);

        void onADError(NativeADDataRef dataRef, AdError error);
    }
}
