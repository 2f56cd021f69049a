package com.zaldarel.sdk.advert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.sdk.bean.AdItem;

/**
 * Sizes an ad view for its item.
 */
public final class AdvertHelper {

    private AdvertHelper() {
    }

    /**
     * Gives view the item's height (dp; the content decides when it is 0) and its share of the row
     * width: full width for one item per row, else wrap the content.
     */
    public static void apply(Context context, AdItem item, View view, int itemsPerRow) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = itemsPerRow <= 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (item.getHeight() > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            params.height = (int) (item.getHeight() * density + 0.5f);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(params);
    }
}
