/*
 * Collects the drawing settings in one mutable object. Each setter stores its value and returns
 * the same instance for chaining, and the getters give the view the speed, the scale, the drawer
 * and the per-type line limit. Maps passed in are copied into the context's own maps.
 */
package com.drararel.www.activity.video.barrage.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings a DanmakuView draws with, set in a chain: DanmakuContext.create().setX(..).setY(..).
 * Maps are keyed by danmaku type (Danmaku.TYPE_SCROLL_RL).
 */
public class DanmakuContext {

    /** Text style: letters with an outline of the given width. */
    public static final int STYLE_STROKE = 2;

    /**
     * Used when no positive line limit was set for a type.
     */
    private static final int DEFAULT_MAX_LINES = 8;

    /** Makes the danmakus added while the video plays. */
    public final DanmakuFactory danmakuFactory = new DanmakuFactory();

    private int textStyle;
    private float textStyleValue;
    private boolean mergeDuplicates = true;
    private float scrollSpeedFactor = 1.0f;
    private float textScale = 1.0f;
    /**
     * Starts as a plain DanmakuDrawer; setDrawer swaps in a subclass to change the look.
     */
    private DanmakuDrawer drawer = new DanmakuDrawer();
    private final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    private final Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** The text style (e.g. STYLE_STROKE) and its value (the outline width). */
    public DanmakuContext setTextStyle(int style, float value) {
        this.textStyle = style;
        this.textStyleValue = value;
        return this;
    }

    /** Whether danmakus with the same text shown at the same time are shown once. */
    public DanmakuContext setMergeDuplicates(boolean merge) {
        this.mergeDuplicates = merge;
        return this;
    }

    /** 1.0 is the normal speed; 2.0 crosses the screen in half the time. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    /** Scales the text size of every danmaku. */
    public DanmakuContext setTextScale(float scale) {
        this.textScale = scale;
        return this;
    }

    public DanmakuContext setDrawer(DanmakuDrawer drawer) {
        this.drawer = drawer;
        return this;
    }

    /** The most screen lines the danmakus of a type may use. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesByType) {
        // Clearing first drops the limits of types missing from the new map. Later changes to the
        // caller's map have no effect here.
        maximumLines.clear();
        maximumLines.putAll(maxLinesByType);
        return this;
    }

    /** Whether danmakus of a type may run over each other (false keeps them apart). */
    public DanmakuContext setOverlapping(Map<Integer, Boolean> overlappingByType) {
        // Replaced the same way as the line limits.
        overlapping.clear();
        overlapping.putAll(overlappingByType);
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getTextScale() {
        return textScale;
    }

    public DanmakuDrawer getDrawer() {
        return drawer;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        // A missing, zero or negative limit falls back to DEFAULT_MAX_LINES, so setting 0 for
        // TYPE_SCROLL_RL still allows 8 lines.
        return lines == null || lines <= 0 ? DEFAULT_MAX_LINES : lines;
    }
}
