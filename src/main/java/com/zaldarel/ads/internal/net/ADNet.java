/*
 * Process-wide store for the app key and market channel that requests carry, kept in static fields
 * without synchronization. GDT event reports are written to the debug log.
 */
package com.zaldarel.ads.internal.net;

import com.zaldarel.ads.internal.log.ADLog;

/**
 * Holds the values every request to the ad service carries (app key, market channel) and sends
 * the SDK's event reports. The ad service is not part of this build, so reports are only logged.
 */
public final class ADNet {

    /**
     * Null until setAppKey runs.
     */
    private static String appKey;
    private static String market;

    private ADNet() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setMarket(String marketName) {
        market = marketName;
    }

    /** The market channel set through SpriteAD.setMarket; null until then. */
    public static String getMarket() {
        return market;
    }

    /**
     * Reports one step of a GDT ad (e.g. "点击素材") under its category. Logged only: there is no
     * ad service to receive it.
     */
    public static void reportGdtAd(String category, String action) {
        // Nothing is sent; the report only becomes a debug log line.
        ADLog.d("GDT report (not sent, no ad service): " + category + " / " + action);
    }
}
