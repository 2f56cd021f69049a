/*
 * Stops the shared player when the playing indicator is tapped.
 */
package com.drararel.www.activity.newsfeature;

import android.view.View;

import com.drararel.www.util.MediaPlayerHandler;

/**
 * The playing indicator of the news feature screen: a tap stops the sound that plays.
 */
public class MelodyViewClickListener implements View.OnClickListener {

    private final NewsFeatureActivity activity;

    public MelodyViewClickListener(NewsFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Gets the single shared player instance, so this stops whatever any row started.
        MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(activity).stop();
    }
}
