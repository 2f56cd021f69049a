/*
 * Extends the platform VideoView and installs its own prepared and completion listeners in the
 * constructor, forwarding them to the VideoMediaController given through setMircroMediaController;
 * a controller set later still receives events because the listeners read the field at the time of
 * the call.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The video view of the barrage screen: a VideoView driven by a VideoMediaController, which it
 * tells when the video has started and when it has played to the end.
 */
public class VideoView extends android.widget.VideoView {

    private VideoMediaController controller;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These listeners are installed here, so a later setOnPreparedListener or
        // setOnCompletionListener call on this view would replace them and end the forwarding.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (controller != null) {
                    controller.onStarted();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.onCompleted();
                }
            }
        });
    }

    /** Shows this controller over the video and reports the video's start and end to it. */
    public void setMircroMediaController(VideoMediaController controller) {
        this.controller = controller;
        setMediaController(controller);
        controller.attachTo(this);
    }

    public void startPlay() {
        start();
    }

    public void pausePlay() {
        // pause runs only while the video is playing, so pausing an idle or finished view has no
        // effect.
        if (isPlaying()) {
            pause();
        }
    }

    /** Stops the video and lets go of its player. */
    public void releasePlayer() {
        stopPlayback();
    }
}
