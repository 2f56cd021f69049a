/*
 * The one-argument constructor passes smooth as false, so an immediate jump is the default.
 * position is a list row index passed along unchanged.
 */
package com.drararel.www.eventbus;

/**
 * Asks the post detail list to scroll to a row, smoothly or at once.
 */
public class ScrollToPositionEvent {
    public int position;
    public boolean smooth;

    public ScrollToPositionEvent(int position) {
        this(position, false);
    }

    public ScrollToPositionEvent(int position, boolean smooth) {
        this.position = position;
        this.smooth = smooth;
    }
}
