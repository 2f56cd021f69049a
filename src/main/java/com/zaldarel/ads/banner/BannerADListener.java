/*
 * Callbacks a banner adapter uses to report that an ad arrived, that none is available, or that
 * one was skipped.
 */
package com.zaldarel.ads.banner;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.reporter.Reporter;

public abstract class BannerADListener {
    public abstract void onADReceive(Reporter reporter, boolean isCountDown);

    public abstract void onNoAD(int errorCode);

    public abstract void onADSkip(AdItem item);
}
