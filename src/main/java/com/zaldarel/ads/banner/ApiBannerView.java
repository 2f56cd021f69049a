/*
 * Shows one API-loaded banner image, replacing whatever the parent layout held. The constructor
 * attaches the view and builds it at once: exposure is reported and the listener is told the ad
 * arrived before the image finishes loading. Clicks go to the reporter the loader supplied, with
 * rapid repeat taps dropped.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.imageCache.AdImageLoader;
import com.zaldarel.ads.internal.imageCache.AdImageLoadingListener;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.internal.utils.ViewUtil;
import com.zaldarel.ads.nati.reporter.NoReporter;
import com.zaldarel.ads.nati.reporter.Reporter;
import com.zaldarel.ads.third.ThirdAdLoader;
import com.zaldarel.ads.third.ThirdApiAdData;

import pl.droidsonroids.gif.GifDrawable;

public class ApiBannerView extends RelativeLayout implements View.OnClickListener {

    Reporter gdtApiReporter;
    Context mContext;
    ImageView imageView;
    ThirdApiAdData nativeAdData;
    BannerADListener mListener;
    ViewGroup mParentLayout;
    AdItem mAdItem;

    public ApiBannerView(ThirdAdLoader adLoader, AdItem adItem, ThirdApiAdData nativeAdData, Context context, ViewGroup parentLayout, BannerADListener listener) {
        super(context);
        this.mContext = context;
        this.nativeAdData = nativeAdData;
        this.mAdItem = adItem;
        // The reporter comes from the loader and gets the item's downwarn value; it handles both
        // exposure and clicks.
        this.gdtApiReporter = adLoader.getAdReporter(nativeAdData, mAdItem.downwarn);
        this.mParentLayout = parentLayout;
        mListener = listener;

        // Clears the parent so this banner is its only child.
        mParentLayout.removeAllViews();
        mParentLayout.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initView();
    }

    private void initView() {
        gdtApiReporter.onExposured(this);
        // The listener gets a NoReporter with isCountDown false; exposure and clicks go through
        // gdtApiReporter instead.
        mListener.onADReceive(new NoReporter(), false);

        imageView = new ImageView(mContext);
        imageView.setOnClickListener(this);
        // GIF images keep the default scale type; every other image is stretched to fill the view.
        if (!nativeAdData.getPic().endsWith(".gif"))
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(imageView, getBannerLayoutParams());

        // The loading callback does nothing, so this view is never told when the image finishes
        // loading.
        AdImageLoader.getInstance().displayImage(nativeAdData.getPic(), imageView, new AdImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, GifDrawable gifDrawable) {
            }
        });

        AdUtil.addAdCaption(mContext, this);

        //添加广点通标签
        String albumId = mAdItem.postId;
        // The extra caption is added only when postId contains "api.gdt"; a null postId skips it.
        if (albumId == null || !albumId.contains("api.gdt"))
            return;
        AdUtil.addGdtCaption(mContext, this);
    }

    private RelativeLayout.LayoutParams getBannerLayoutParams() {
        int height = getBannerHeight();
        // Full width, and a height taken from the ad's ratio. If that height works out to 0, a
        // 60dp height is used instead.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewUtil.dip2px(60) : height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    private int getBannerHeight() {
        // Ratio times screen width, truncated: 0.15 × 1080 gives 162 px. A ratio of 0 gives 0,
        // which triggers the 60dp fallback.
        return (int) (nativeAdData.screenRatio * ViewUtil.SCREEN_WIDTH);
    }

    @Override
    public void onClick(View v) {
        // A tap that AdUtil judges too soon after the last one is logged and ignored.
        if (AdUtil.isFastDoubleClick()) {
            ADLog.d("Api bannerView快速点击返回");
            return;
        }
        gdtApiReporter.onClicked(v);

    }
}
