/*
 * Infers keyboard show and hide events from onSizeChanged. When the height shrinks or grows by
 * more than a density-scaled threshold while the width stays the same, the registered listener is
 * told which way it went. Only one listener is held: setting another replaces it, and null stops
 * the reports.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports the soft keyboard opening and closing, from the change of its own
 * height (the window must resize for the keyboard, adjustResize).
 */
public class KeyboardListenerRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_HIDE = 0;
    public static final int KEYBOARD_STATE_SHOW = 1;

    /** A height change smaller than this many dp is not taken for the keyboard. */
    private static final int MIN_KEYBOARD_DP = 100;

    private OnKeyboardChangeListener listener;

    public interface OnKeyboardChangeListener {
        /**
         * @param state KEYBOARD_STATE_SHOW or KEYBOARD_STATE_HIDE
         */
        void onKeyboardStateChanged(int state);
    }

    public KeyboardListenerRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The first layout (old height 0) and rotations (width changed) are not keyboard moves.
        if (listener == null || oldHeight == 0 || width != oldWidth) {
            return;
        }
        // This is 100 dp in pixels. At density 2.75 it is 275 px, so a 900 px drop reports SHOW
        // and a 200 px drop reports nothing.
        int threshold = Math.round(MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density);
        // A falling height means the keyboard took space, and a rising one means it gave it back.
        // A change within the threshold in either direction reports nothing.
        if (oldHeight - height > threshold) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (height - oldHeight > threshold) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
