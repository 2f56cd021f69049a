/*
 * An ad slot served by a third-party SDK: the ids and size limits an SDK load needs, plus a
 * self-ad fallback. Which SDK applies is decided from postId.
 */
package com.zaldarel.ads.internal.bean.data;

import com.zaldarel.ads.DataSourceType;

/**
 * An ad slot served by a third-party ad SDK (GDT or Toutiao).
 */
public class ThirdSdkItem extends ThirdItem {

    /** The SDK's app id. */
    public String aid;
    /** The SDK's placement (code) id. */
    public String pid;
    /** Width over height of the slot. */
    public double screen_ratio;
    /** Widest creative to ask for, in px; 0 lets the loader choose. */
    public int maxwidth;
    /** Self ad shown when the SDK has none; may be null. */
    public SelfItem defAdItem;

    @Override
    public SelfItem getDefAdItem() {
        return defAdItem;
    }

    @Override
    public double getRatio() {
        // Exposes screen_ratio through the shared getRatio, so callers need not know the item
        // type.
        return screen_ratio;
    }

    /** Toutiao when the id names it, GDT otherwise. */
    @Override
    public DataSourceType getDataSourceType() {
        // Example: a postId containing "toutiao" gives SDK_TOUTIAO, while a null postId or any
        // other id gives SDK_GDT. The match is case-sensitive.
        return postId != null && postId.contains("toutiao") ? DataSourceType.SDK_TOUTIAO : DataSourceType.SDK_GDT;
    }
}
