/*
 * Reads the shared VideoPlayRecorder's playView and, if it is a platform VideoView, seeks it to
 * the given position and starts it.
 */
package com.drararel.www.activity.video;

import android.view.View;

/**
 * Hands the play position of the closed barrage screen back to the list's inline player, which
 * goes on from there unless the video had ended.
 */
public class ExitPlayPointRunnable implements Runnable {

    private final BarrageFullScreenVideoActivity activity;
    private final int duration;
    private final int position;

    public ExitPlayPointRunnable(BarrageFullScreenVideoActivity activity, int duration, int position) {
        this.activity = activity;
        this.duration = duration;
        this.position = position;
    }

    @Override
    public void run() {
        View playView = VideoPlayRecorder.getInstance(activity).playView;
        // Nothing happens when no inline player is recorded or the position has reached the end;
        // e.g. duration 10000 and position 10000 leaves the list player alone.
        if (!(playView instanceof android.widget.VideoView) || position >= duration) {
            return;
        }
        android.widget.VideoView player = (android.widget.VideoView) playView;
        player.seekTo(position);
        player.start();
    }
}
