/*
 * Estimates whether the soft keyboard is open by comparing the decor view's root height with the
 * bottom of the window's visible display frame. A missing activity or window, or a root that has
 * not been laid out yet, counts as closed.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Detects the soft keyboard from how much of the window it hides.
 */
public class SoftKeyboardUtil {

    /**
     * True when more than a quarter of the root view's height lies below the visible frame of the
     * window, which is what an open keyboard does.
     */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = decorView.getRootView().getHeight();
        if (rootHeight <= 0) {
            return false;
        }
        // Example: with a root of 2000 px and a visible bottom of 1100, 900 px are hidden, which
        // is above 500, so the keyboard counts as shown. A visible bottom of 1940 leaves 60
        // hidden, which is not enough.
        int hiddenHeight = rootHeight - visibleFrame.bottom;
        return hiddenHeight > rootHeight / 4;
    }
}
