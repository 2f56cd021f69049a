/*
 * Starts the barrage view when it reports that it is prepared, and does nothing if the screen has
 * no barrage view.
 */
package com.drararel.www.activity.video;

import com.drararel.www.activity.video.barrage.DanmakuView;

/**
 * Starts the barrages as soon as the barrage view has read them.
 */
public class DanmakuCallback implements DanmakuView.Callback {

    private final BarrageFullScreenVideoActivity activity;

    public DanmakuCallback(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prepared() {
        if (activity.barrageView != null) {
            activity.barrageView.start();
        }
    }
}
