/*
 * Acts on the barrage screen's own fields: a what-0 message restarts its videoView, seeking first
 * when initPosition is positive, and then resumes its barrageView.
 */
package com.drararel.www.activity.video;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 goes on with the video and the barrages after the screen came back, from the
 * position a child screen handed back when there is one.
 */
public class ResumeHandler extends Handler {

    private final BarrageFullScreenVideoActivity activity;

    public ResumeHandler(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message, a finishing screen or a missing video view makes the message a no-op.
        if (msg.what != 0 || activity.isFinishing() || activity.videoView == null) {
            return;
        }
        // A zero initPosition lets play go on from where the player already stands.
        if (activity.initPosition > 0) {
            activity.videoView.seekTo(activity.initPosition);
        }
        activity.videoView.startPlay();
        if (activity.barrageView != null) {
            activity.barrageView.resume();
        }
    }
}
