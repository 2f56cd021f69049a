/*
 * A FrameLayout that holds banner settings: a placement id, one of two fixed sizes and a listener.
 * Each setter only stores its value and triggers no layout or loading.
 */
package com.cmcm.orion.picks.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OrionNativeBannerView extends FrameLayout {

    public enum NativeBannerViewSize
    {
        BANNER_320_50,
        BANNER_300_250
    }

    public interface NativeBannerAdListener
    {
    }

    /**
     * The two-argument constructor is the one the layout inflater calls when this view is declared
     * in XML; the context is also kept in a field.
     */
    public OrionNativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setPosId(String posId)
    {
        this.posId = posId;
    }

    public void setBannerViewSize(NativeBannerViewSize viewSize) { this.bannerViewSize = viewSize;}

    public void setNativeBannerAdListener(NativeBannerAdListener adListener)
    {
        this.listener = adListener;
    }

    private String posId;

    private OrionNativeBannerView.NativeBannerViewSize bannerViewSize;
    private OrionNativeBannerView.NativeBannerAdListener listener;
    private Context context;
    private boolean loaded = false;
}
