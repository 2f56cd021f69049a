/*
 * A RelativeLayout holding one feed ad. loadAd stores the ad, counts one exposure when the ad has
 * a creative, and hands the creative to the caller. The view's own click listener sends every tap
 * through onAdClick to the stored ad's reporter.
 */
package com.zaldarel.ads.nati.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.internal.NativeAdRefImpl;

/**
 * Container of one feed ad: it hands the ad's creative to the row that draws it, counts the
 * exposure and passes taps on as ad clicks.
 */
public class NativeAdView extends RelativeLayout implements View.OnClickListener {

    protected Context mContext;

    /** The ad shown; null until loadAd. */
    protected NativeAdRefImpl adItemRef;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOnClickListener(this);
    }

    /**
     * Gives the listener the ad's creative at once (null when the ad has none) and reports the
     * exposure of a creative with this view.
     */
    public void loadAd(NativeAdRef adRef, NativeAdDataLoadedListener listener) {
        // The cast requires the SDK's own NativeAdRefImpl. Any other NativeAdRef throws
        // ClassCastException; null is allowed.
        adItemRef = (NativeAdRefImpl) adRef;
        NativeAdData adData = adItemRef == null ? null : adItemRef.getAdData();
        if (adData != null) {
            // An exposure is reported on every loadAd call that has a creative, so binding the
            // same ad again counts it again.
            adItemRef.onExposured(this);
        }
        listener.onAdLoaded(adData);
    }

    /** Reports a click on the ad, with the view that was tapped; nothing before loadAd. */
    public void onAdClick(View view) {
        if (adItemRef != null) {
            adItemRef.onClicked(view);
        }
    }

    @Override
    public void onClick(View v) {
        onAdClick(v);
    }
}
