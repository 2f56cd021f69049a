/*
 * Holds the state of one danmaku. The parser fills its content and timing, and
 * DanmakuDrawer.measure writes paintWidth and paintHeight into it.
 */
package com.drararel.www.activity.video.barrage.danmaku.model;

import com.drararel.www.activity.video.barrage.Barrage;

/**
 * One comment flying across the video: what it shows, when it appears and how it looks.
 */
public class Danmaku {

    /** The direction a danmaku of type TYPE_SCROLL_RL takes: from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;

    /**
     * Fixed at construction; the XML parser takes it from the second attribute value.
     */
    public final int type;
    /** The comment this danmaku shows, or null for one loaded without one. */
    public Barrage barrage;
    /** When it appears, in milliseconds of the danmaku clock. */
    public long time;
    public CharSequence text;
    public int textColor;
    /** Colour of the outline drawn around the letters; 0 draws none. */
    public int shadowColor;
    /** Colour of a frame drawn around the danmaku; 0 draws none. */
    public int borderColor;
    /** Text size in pixels. */
    public float textSize;
    /** Space around the text, in pixels. */
    public int padding;
    /** A higher priority is kept on the screen when lines run short. */
    public int priority;
    /** Measured width and height of the whole danmaku, padding included. */
    public float paintWidth;
    public float paintHeight;
    /**
     * While this is null the danmaku is never shown, because isShownAt requires a duration.
     */
    public Duration duration;
    /** True for a danmaku that came from the server, false for one added here. */
    public boolean fromServer = true;
    /** The screen line it runs on, or -1 before it is placed. */
    public int line = -1;

    public Danmaku(int type) {
        this.type = type;
    }

    /** True while the danmaku is on the screen at the given time of the danmaku clock. */
    public boolean isShownAt(long now) {
        // The window is half-open: with time 12000 and a 5000 ms duration, it is shown from 12000
        // through 16999 and gone at 17000.
        return duration != null && now >= time && now < time + duration.value;
    }
}
