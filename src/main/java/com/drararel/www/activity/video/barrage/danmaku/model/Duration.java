/*
 * Immutable holder for a danmaku's display length in milliseconds.
 */
package com.drararel.www.activity.video.barrage.danmaku.model;

/**
 * How long a danmaku stays on the screen, in milliseconds.
 */
public class Duration {

    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
