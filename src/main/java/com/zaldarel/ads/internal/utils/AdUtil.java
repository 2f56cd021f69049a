/*
 * Helpers the ad views share: captions laid over a creative, a tap guard and opening an ad's url.
 * Captions choose layout params that match the container's type. The tap guard keeps one static
 * timestamp shared by every ad view, so a tap on one banner can suppress a tap on another within
 * the window.
 */
package com.zaldarel.ads.internal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.ads.internal.log.ADLog;

/**
 * Helpers the ad views share: the captions laid over a creative, the double-click guard and
 * opening a landing page.
 */
public final class AdUtil {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500;

    /**
     * Shared by all callers and not synchronized; 0 means no tap has been seen yet.
     */
    private static long lastClickTime;

    private AdUtil() {
    }

    /** Adds the "广告" caption in the bottom right corner of the container. */
    public static void addAdCaption(Context context, ViewGroup container) {
        container.addView(createCaption(context, "广告"), captionParams(container, true));
    }

    /** Adds the GDT source caption in the bottom left corner of the container. */
    public static void addGdtCaption(Context context, ViewGroup container) {
        container.addView(createCaption(context, "广点通"), captionParams(container, false));
    }

    /**
     * True when the previous call was less than 500 ms ago; every call counts as the latest
     * click.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 ms and 1300 ms make the second one fast, and a third tap at 1900
        // ms comes 600 ms later and passes. The first call ever never counts as fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS;
        // Updated even for a fast tap, so a run of taps each under 500 ms apart all count as fast.
        lastClickTime = now;
        return fast;
    }

    /**
     * Opens an ad's landing page in the app that handles the url (a browser); nothing for an
     * empty url or when no app handles it.
     */
    public static void openLandingPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Uri.parse does not validate the url; a url that no app can open ends in the catch
            // below.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ADLog.d("no app opens the ad url " + url);
        }
    }

    private static TextView createCaption(Context context, String text) {
        TextView caption = new TextView(context);
        caption.setText(text);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        caption.setTextColor(Color.WHITE);
        // White text on a half-transparent black background stays readable over any picture.
        caption.setBackgroundColor(0x66000000);
        int padding = ViewUtil.dip2px(2);
        // Padding is 4 dp at the sides and 2 dp at the top and bottom.
        caption.setPadding(padding * 2, padding, padding * 2, padding);
        return caption;
    }

    private static ViewGroup.LayoutParams captionParams(ViewGroup container, boolean right) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only RelativeLayout and FrameLayout can pin the caption to a corner. Other containers
        // get plain wrap params and place it wherever they lay out children.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // right is true for the ad caption (bottom right) and false for the GDT caption
            // (bottom left).
            params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            return params;
        }
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM | (right ? Gravity.RIGHT : Gravity.LEFT));
        }
        return new ViewGroup.LayoutParams(wrap, wrap);
    }
}
