/*
 * Holds the barrage screen and one video item; VideoMediaController calls onStartPlay and
 * onPlayComplete, and each writes straight into the screen's fields.
 */
package com.drararel.www.activity.video;

import android.view.View;

import com.drararel.www.bean.ListItemObject;

/**
 * Follows the video of the barrage screen: when it starts the barrages run with it, and when it
 * has played to the end they stop and the recommendation page shows.
 */
public class StartPlayListener {

    private final BarrageFullScreenVideoActivity activity;
    private final ListItemObject video;

    public StartPlayListener(BarrageFullScreenVideoActivity activity, ListItemObject video) {
        this.activity = activity;
        this.video = video;
    }

    /** The video started playing. */
    public void onStartPlay() {
        // Marks the screen prepared and records this item as the one playing; VideoView triggers
        // this call from its prepared listener.
        activity.isVideoPrepared = true;
        activity.videoItem = video;
        if (activity.barrageView != null) {
            activity.barrageView.resume();
        }
    }

    /** The video played to its end. */
    public void onPlayComplete() {
        if (activity.barrageView != null) {
            activity.barrageView.pause();
        }
        // Each step is skipped on its own when its view is null.
        if (activity.recommendLayout != null) {
            activity.recommendLayout.setVisibility(View.VISIBLE);
        }
    }
}
