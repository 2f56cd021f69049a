/*
 * A SeekBar whose onTouchEvent always returns false, so touches never move the thumb and the
 * progress changes only from code.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that only shows a value: the recorded time, or the mark of the shortest recording.
 * It does not react to touch.
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super is never called, so no drag starts.
        return false;
    }
}
