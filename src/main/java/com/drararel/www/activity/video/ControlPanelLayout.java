/*
 * Turns touches on the panel into press and release reports to a PanelTouchListener once one is
 * set; without a listener the panel handles touches as an ordinary RelativeLayout.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The bottom control panel of the camera screen. In touch-to-record mode the screen listens to
 * it: holding a finger on the panel records, lifting it pauses.
 */
public class ControlPanelLayout extends RelativeLayout {

    private PanelTouchListener panelTouchListener;

    public ControlPanelLayout(Context context) {
        this(context, null);
    }

    public ControlPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null stops the reports. */
    public void setOnPanelTouchListener(PanelTouchListener listener) {
        this.panelTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (panelTouchListener == null) {
            return super.onTouchEvent(event);
        }
        // getActionMasked strips the pointer index, so a second finger arrives as
        // ACTION_POINTER_DOWN and falls to default with no report.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                panelTouchListener.onPanelTouch(true);
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is reported like UP, so a gesture taken over by a parent still ends with a
            // release report.
            case MotionEvent.ACTION_CANCEL:
                panelTouchListener.onPanelTouch(false);
                return true;
            default:
                // Returning true for every action keeps the gesture with this view, so later
                // events keep arriving until the finger lifts.
                return true;
        }
    }
}
