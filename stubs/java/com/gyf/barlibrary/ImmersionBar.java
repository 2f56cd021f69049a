// Stand-in for ImmersionBar (com.gyf.barlibrary): sets the status bar colour and icon shade through the Window API.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects a colour and an icon shade for one activity's status bar; init applies them. Below
 * API 21 (no status bar colour) init does nothing.
 */
public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** Dark status bar icons exist from API 23 on. */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** @param colorRes colour resource; @param alpha opacity from 0 to 1 (larger values count as 1) */
    public ImmersionBar statusBarColor(int colorRes, float alpha) {
        int color = ContextCompat.getColor(activity, colorRes);
        float opacity = Math.max(0f, Math.min(1f, alpha));
        statusBarColor = Color.argb(Math.round(Color.alpha(color) * opacity), Color.red(color),
                Color.green(color), Color.blue(color));
        return this;
    }

    /**
     * @param darkFont dark icons on the status bar
     * @param alpha where dark icons are not supported, how far the bar colour is darkened instead
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        if (darkFont && !isSupportStatusBarDarkFont()) {
            float keep = 1f - Math.max(0f, Math.min(1f, alpha));
            statusBarColor = Color.argb(Color.alpha(statusBarColor), Math.round(Color.red(statusBarColor) * keep),
                    Math.round(Color.green(statusBarColor) * keep), Math.round(Color.blue(statusBarColor) * keep));
        }
        return this;
    }

    public void init() {
        // Below API 21 nothing is set here, unlike ImmersionBar, which on API 19 and 20 makes the
        // status bar translucent and colours it through a view of its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        if (isSupportStatusBarDarkFont()) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
