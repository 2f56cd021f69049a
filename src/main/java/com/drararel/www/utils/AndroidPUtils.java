/*
 * Measures how much of the top of the screen is taken by a display cutout or the status bar.
 * getNotchHeight combines two values: the cutout inset, read from the decor view's root window
 * insets through getCutoutTop and the API 28 helper, and the status bar dimension. hasNotch uses
 * the cutout part alone. Insets exist only once the window is attached, so calls made earlier read
 * a cutout of 0.
 */
package com.drararel.www.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Display cutout (notch) and status bar measurements, for screens that draw under the status
 * bar. Cutouts are reported by the platform from Android 9 (API 28) on.
 */
public class AndroidPUtils {

    /**
     * Whether the activity's window has a cutout at its top edge. Always false before Android 9
     * and before the window is attached.
     */
    public static boolean hasNotch(Activity activity) {
        return getCutoutTop(activity) > 0;
    }

    /**
     * The height that content drawn under the status bar must leave free at the top: the larger
     * of the cutout's top inset and the status bar height.
     */
    public static int getNotchHeight(Context context) {
        // Only an Activity has a window to read insets from; any other context falls back to the
        // status bar height alone. For example, a cutout of 80 px and a status bar of 63 px give
        // 80, while a plain Context gives 63.
        int cutoutTop = context instanceof Activity ? getCutoutTop((Activity) context) : 0;
        return Math.max(cutoutTop, getStatusBarHeight(context));
    }

    /**
     * The status bar height in pixels from the framework's "status_bar_height" dimension; 0 when
     * it is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource has that name, which this line turns into a
        // height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private static int getCutoutTop(Activity activity) {
        // The SDK check runs before any inset call, so getCutoutTopSinceP, which uses API 28
        // classes, is never reached on older versions.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return 0;
        }
        return getCutoutTopSinceP(activity.getWindow().getDecorView());
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static int getCutoutTopSinceP(View decorView) {
        // Null until the view is attached to a window, for example during onCreate, which gives 0.
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
