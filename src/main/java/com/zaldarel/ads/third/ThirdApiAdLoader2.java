/*
 * Inherits everything: every load ends in a posted failure, and the pool stays empty.
 */
package com.zaldarel.ads.third;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;

/**
 * Loader of the second API variant (ThirdApiItem2 items); it loads like {@link ThirdApiAdLoader}.
 */
public class ThirdApiAdLoader2 extends ThirdApiAdLoader {

    public ThirdApiAdLoader2(Context context, AdItem adItem) {
        super(context, adItem);
    }
}
