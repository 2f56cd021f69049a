/*
 * Wraps both ViewPager touch entry points in the same lock check and exception guard. This lets
 * paging be frozen at runtime, and a locked pager leaves touches to its children.
 */
package com.drararel.www.widget.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that swallows IllegalArgumentException thrown while handling touch
 * events, and can be locked so that it ignores touches entirely.
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
        locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false, whether locked or after a caught exception, means the pager does not
        // intercept, so the gesture stays with the child views.
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Log.e("HackyViewPager", "HackyViewPager onInterceptTouchEvent  IllegalArgumentException 错误被活捉了！");
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the event as unconsumed, so a locked pager neither pages nor
        // claims the gesture.
        if (!locked) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Log.e("HackyViewPager", "HackyViewPager  onTouchEvent IllegalArgumentException 错误被活捉了！");
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * The new value takes effect from the next touch event; neither constructor sets anything
     * beyond the field's default of false.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
