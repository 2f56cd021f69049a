/*
 * A SeekBar that asks its parent not to intercept touch events on every touch it receives, so a
 * scrolling container does not take over while the thumb is dragged.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 拖动时禁止父容器拦截触摸事件的SeekBar
 */
public class VideoSeekBar extends SeekBar {


   public VideoSeekBar(Context context) {
      this(context, null);
   }

   public VideoSeekBar(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.seekBarStyle);

   }

   public VideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);


   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // This runs before dispatch on each event, including the first down, so the parent cannot
      // take the gesture partway through a drag.
      getParent().requestDisallowInterceptTouchEvent(true);
      return super.dispatchTouchEvent(event);
   }
}
