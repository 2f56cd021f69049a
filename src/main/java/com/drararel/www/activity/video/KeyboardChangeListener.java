/*
 * Ties the keyboard state reported by KeyboardListenerRelativeLayout to the barrage screen's video
 * and barrage views; any state other than KEYBOARD_STATE_SHOW counts as hidden.
 */
package com.drararel.www.activity.video;

import com.drararel.www.widget.KeyboardListenerRelativeLayout;

/**
 * While the keyboard is up for writing a barrage, the video and the barrages wait; they go on
 * when it is down again.
 */
public class KeyboardChangeListener implements KeyboardListenerRelativeLayout.OnKeyboardChangeListener {

    private final BarrageFullScreenVideoActivity activity;

    public KeyboardChangeListener(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        boolean shown = state == KeyboardListenerRelativeLayout.KEYBOARD_STATE_SHOW;
        // Each view is checked for null on its own, so the other one still pauses or resumes when
        // it is missing.
        if (activity.videoView != null) {
            if (shown) {
                activity.videoView.pausePlay();
            } else {
                activity.videoView.startPlay();
            }
        }
        if (activity.barrageView != null) {
            if (shown) {
                activity.barrageView.pause();
            } else {
                activity.barrageView.resume();
            }
        }
    }
}
