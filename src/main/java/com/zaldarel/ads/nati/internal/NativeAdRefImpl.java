/*
 * Binds one feed ad item to its feed position, its creative (which may be absent) and its
 * reporter. Property calls read the item, except the resource type, which the creative supplies
 * when present. Play, exposure and click events go straight to the reporter, and each exposure
 * also records this ad's position in a static field shared by all instances.
 */
package com.zaldarel.ads.nati.internal;

import android.view.View;

import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.reporter.Reporter;

/**
 * A feed ad handed to the app: the ad item, its place in the feed, its creative and the reporter
 * that counts its exposures and clicks.
 */
public class NativeAdRefImpl extends NativeAdRef {

    /** Feed position of the post ad exposed last; shown in the GDT report category. */
    public static int POST_POSITION;

    private final AdItem adItem;
    private final int position;
    private final NativeAdData adData;
    private final Reporter reporter;

    /**
     * None of the arguments is checked. adItem and reporter are dereferenced later without a null
     * check, while adData may be null.
     */
    public NativeAdRefImpl(AdItem adItem, int position, NativeAdData adData, Reporter reporter) {
        this.adItem = adItem;
        this.position = position;
        this.adData = adData;
        this.reporter = reporter;
    }

    /** The creative; null when none is loaded for this ad. */
    public NativeAdData getAdData() {
        return adData;
    }

    @Override
    public DataSourceType getDataSourceType() {
        return adItem.getDataSourceType();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getResType() {
        return adData != null ? adData.getResType() : adItem.getResType();
    }

    @Override
    public double getRatio() {
        return adItem.getRatio();
    }

    @Override
    public void onPlay(View view) {
        reporter.onPlay(view);
    }

    @Override
    public void onExposured(View view) {
        // Written before the reporter runs, so anything read during the report finds this ad's
        // position. Because the field is static, every exposure of any instance overwrites it.
        POST_POSITION = position;
        reporter.onExposured(view);
    }

    @Override
    public void onClicked(View view) {
        reporter.onClicked(view);
    }
}
