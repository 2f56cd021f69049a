/*
 * Marks an item as served by a third-party API and exposes its self-ad fallback through
 * getDefAdItem.
 */
package com.zaldarel.ads.internal.bean.data;

import com.zaldarel.ads.DataSourceType;

/**
 * An ad slot filled through a third-party ad API.
 */
public class ThirdApiItem extends ThirdItem {

    /** Self ad shown when the API has none; may be null. */
    public SelfItem defAdItem;

    @Override
    public SelfItem getDefAdItem() {
        // The field is public and may be set directly; this getter only returns it.
        return defAdItem;
    }

    @Override
    public DataSourceType getDataSourceType() {
        return DataSourceType.API;
    }
}
