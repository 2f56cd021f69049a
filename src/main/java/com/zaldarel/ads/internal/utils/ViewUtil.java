/*
 * Reads the system display metrics when the class loads, and derives the screen size constants and
 * the dp conversion from them.
 */
package com.zaldarel.ads.internal.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion, from the display metrics of the system.
 */
public final class ViewUtil {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    /** Screen width in px. */
    public static final int SCREEN_WIDTH = METRICS.widthPixels;

    /** Screen height in px. */
    public static final int SCREEN_HEIGHT = METRICS.heightPixels;

    private ViewUtil() {
    }

    /** dp to px, rounded, e.g. 60 dp at density 3 gives 180. */
    public static int dip2px(float dp) {
        return (int) (dp * METRICS.density + 0.5f);
    }
}
