/*
 * Passes the camera screen's recordedFiles list to its mergeVideos on whatever thread runs this
 * runnable.
 */
package com.drararel.www.activity.video;

/**
 * Joins the recorded segments into one video off the main thread; the camera screen hears the
 * result through its handler.
 */
public class MergeVideosRunnable implements Runnable {

    private final CameraActivity activity;

    public MergeVideosRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mergeVideos(activity.recordedFiles);
    }
}
