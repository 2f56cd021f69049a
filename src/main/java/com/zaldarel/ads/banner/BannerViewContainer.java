/*
 * Shows the first self-served ad that has a picture as a banner inside a caller's layout. The
 * constructor picks the item, swaps itself into the layout, adds the picture and the ad caption
 * and then calls onADReceive. onClick later opens the picked item's url and ignores double taps.
 * adItem is set once in the constructor and only read afterwards.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.internal.imageCache.AdImageLoader;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.internal.utils.ViewUtil;
import com.zaldarel.ads.nati.reporter.NoReporter;

import java.util.Map;

/**
 * Banner of self-served ads. Built in the constructor: the first item with a picture replaces the
 * children of the parent layout and a tap opens its landing page; with no such item the listener
 * gets onNoAD(15) and the layout is left alone.
 */
public class BannerViewContainer extends RelativeLayout implements View.OnClickListener {

    /**
     * Null only when no item had a picture; the image view is then never created, so onClick has
     * nothing to fire it.
     */
    private AdItem adItem;

    public BannerViewContainer(Map<String, AdItem> adItems, Context context, ViewGroup parentLayout, BannerADListener listener) {
        super(context);
        // The map's iteration order decides which item wins when several have a picture.
        for (AdItem item : adItems.values()) {
            if (item != null && !TextUtils.isEmpty(item.getPic())) {
                adItem = item;
                break;
            }
        }
        if (adItem == null) {
            listener.onNoAD(ErrorCode.NO_AD);
            return;
        }
        // Clearing the old children first makes a reload replace the previous banner instead of
        // stacking beside it.
        parentLayout.removeAllViews();
        parentLayout.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        // Example: ratio 0.15 on a 1080 px wide screen gives 162 px. A ratio of 0 gives 0, which
        // falls back to 60 dp below.
        int height = (int) (adItem.getRatio() * ViewUtil.SCREEN_WIDTH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? ViewUtil.dip2px(60) : height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, params);
        AdImageLoader.getInstance().displayImage(adItem.getPic(), imageView);
        // Added after the image so the caption is drawn on top of it.
        AdUtil.addAdCaption(context, this);

        // This view opens the landing page itself, so the listener gets a reporter that does
        // nothing.
        listener.onADReceive(new NoReporter(), false);
    }

    @Override
    public void onClick(View v) {
        // A second tap within 500 ms is dropped so the landing page does not open twice.
        if (AdUtil.isFastDoubleClick()) {
            return;
        }
        AdUtil.openLandingPage(getContext(), adItem.getUrl());
    }
}
