/*
 * Shows one third-party creative as a banner in the caller's layout and routes its exposure and
 * taps to a Reporter. The constructor stores the layout, reporter, data and listener before
 * calling createBannerView, which needs all four. The view then swaps itself into the layout,
 * starts loading the picture and reports the exposure at once. Subclasses supply only a reporter
 * that fits their source.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.ads.internal.imageCache.AdImageLoader;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.internal.utils.ViewUtil;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.reporter.NoReporter;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

/**
 * Banner view of one third-party creative. Built in the constructor: it replaces the children of
 * the parent layout with itself, shows the creative's picture, reports the exposure and tells the
 * listener; taps are reported as clicks.
 */
public class ThirdBannerViewBase<T extends NativeAdData> extends RelativeLayout implements View.OnClickListener {

    protected final ViewGroup mParentLayout;
    protected final Reporter mReporter;
    protected final T mAdData;
    protected final BannerADListener mListener;

    public ThirdBannerViewBase(Context context, ViewGroup parentLayout, Reporter reporter, T adData, BannerADListener listener) {
        super(context);
        this.mParentLayout = parentLayout;
        this.mReporter = reporter;
        this.mAdData = adData;
        this.mListener = listener;
        // This runs from the constructor, so an override in a subclass runs before that subclass's
        // own fields are set.
        createBannerView();
    }

    protected void createBannerView() {
        // Removes earlier banners so only this one stays in the layout.
        mParentLayout.removeAllViews();
        mParentLayout.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        String pic = mAdData.getPic();
        // GIFs keep their own scale; other pictures fill the banner.
        if (pic == null || !pic.endsWith(".gif")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBannerHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, params);
        AdImageLoader.getInstance().displayImage(pic, imageView);

        // The exposure is reported right after the image load has started, not when the picture
        // has finished loading.
        mReporter.onExposured(this);
        // Exposure and clicks go through mReporter, so the listener gets a reporter that does nothing.
        mListener.onADReceive(new NoReporter(), false);
    }

    /** Screen width times the creative's screen ratio; 60dp when no ratio is known. */
    private int getBannerHeight() {
        // Only ThirdSdkNativeAdData carries a ratio; any other data type always gets the 60 dp
        // height.
        double ratio = mAdData instanceof ThirdSdkNativeAdData ? ((ThirdSdkNativeAdData) mAdData).screenRatio : 0;
        int height = (int) (ratio * ViewUtil.SCREEN_WIDTH);
        // Example: ratio 0.2 on a 1080 px screen gives 216 px. A ratio so small that the product
        // truncates to 0 also falls back to 60 dp.
        return height == 0 ? ViewUtil.dip2px(60) : height;
    }

    @Override
    public void onClick(View v) {
        if (AdUtil.isFastDoubleClick()) {
            return;
        }
        // The reporter gets the tapped ImageView, not this container.
        mReporter.onClicked(v);
    }
}
