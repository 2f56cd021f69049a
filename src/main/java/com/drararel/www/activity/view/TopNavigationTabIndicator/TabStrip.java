/*
 * Only sets orientation and an optional background; the class adds no children itself.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds the tabs of an OffLineTabPageIndicator.
 */
public class TabStrip extends LinearLayout {

    /** backgroundResId is the strip's background; 0 leaves it without one. */
    public TabStrip(Context context, int backgroundResId) {
        super(context);
        setOrientation(HORIZONTAL);
        // An id of 0 is skipped because no resource has that id.
        if (backgroundResId != 0) {
            setBackgroundResource(backgroundResId);
        }
    }
}
