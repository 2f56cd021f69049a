/*
 * Shows the screen's media controller when the barrage layer itself is tapped.
 */
package com.drararel.www.activity.video;

import android.view.View;

/**
 * A tap on the barrage layer (not on a barrage) shows the video controls.
 */
public class BarrageViewClickListener implements View.OnClickListener {

    private final BarrageFullScreenVideoActivity activity;

    public BarrageViewClickListener(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no controller the tap does nothing; otherwise showController is called with false.
        if (activity.mediaController != null) {
            activity.mediaController.showController(false);
        }
    }
}
