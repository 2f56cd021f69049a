/*
 * Carries the screen density that the parser multiplies text sizes by; it is fixed once
 * constructed.
 */
package com.drararel.www.activity.video.barrage.danmaku.model.android;

/**
 * The screen the danmakus are drawn on, as the parser needs it to size the text.
 */
public class DanmakuDisplay {

    private final float density;

    public DanmakuDisplay(float density) {
        this.density = density;
    }

    /** The screen's density, e.g. 2.0 for 320 dpi. */
    public float getDensity() {
        return density;
    }
}
