/*
 * Converts between dp and pixels and reports the display's pixel size, dp width and dpi. All of
 * these go through one private DisplayMetrics lookup, which prefers the default display's metrics
 * over the resources' metrics. Nothing is cached, so each call reads the current metrics. Only
 * getScreenSize, and getScreenResolution through it, check for a null context.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and dp/px conversions, all read from the display metrics of the given context.
 */
public class DensityUtil {

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 10 dp at density 2.75
     * gives 28 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = getDisplayMetrics(context).density;
        return Math.round(dp * density);
    }

    /**
     * Converts pixels to dp, rounded to the nearest dp. For example, 30 px at density 3 gives 10.
     */
    public static int pxToDp(Context context, int px) {
        float density = getDisplayMetrics(context).density;
        // Float division before rounding: 31 px at density 2.75 is 11.27..., which rounds to 11.
        return Math.round(px / density);
    }

    /**
     * Width and height of the display in pixels, as {width, height}; {0, 0} without a context.
     */
    public static int[] getScreenSize(Context context) {
        if (context == null) {
            return new int[]{0, 0};
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Width of the display in dp, e.g. 1080 px at density 3 gives 360.
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Uses the same rounding as pxToDp: 1080 px at density 2.75 is 392.7, so the result is
        // 393.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /**
     * The display size in pixels as "width*height", e.g. "1080*1920".
     */
    public static String getScreenResolution(Context context) {
        int[] size = getScreenSize(context);
        // Without a context this gives "0*0", because getScreenSize returns {0, 0}.
        return size[0] + "*" + size[1];
    }

    /**
     * The dots-per-inch bucket the system assigns to the display, e.g. 480 when density is 3.
     */
    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * Metrics of the default display when a window manager is at hand, otherwise those of the
     * resources.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay is checked as well as the service, so a missing display also falls
        // back to the resources' metrics.
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }
}
