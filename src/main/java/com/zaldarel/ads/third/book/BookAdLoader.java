/*
 * Adds nothing to ThirdApiAdLoader: loads end in a posted failure, and isAdPoolInitFailed becomes
 * true once the first one ends.
 */
package com.zaldarel.ads.third.book;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.third.ThirdApiAdLoader;

/**
 * Loads book promotions (BookAdData) for a BookItem. The book API is given by the ad service,
 * which is not part of this build, so every load fails.
 */
public class BookAdLoader extends ThirdApiAdLoader {

    public BookAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }
}
