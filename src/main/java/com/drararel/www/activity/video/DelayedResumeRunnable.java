/*
 * Runs later on the camera screen and re-checks storage only if, by then, the screen is neither
 * finishing nor paused.
 */
package com.drararel.www.activity.video;

/**
 * Runs shortly after the camera screen has resumed: it checks the free space again and shows or
 * hides the storage warning.
 */
public class DelayedResumeRunnable implements Runnable {

    private final CameraActivity activity;

    public DelayedResumeRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isPaused) {
            activity.checkStorage();
        }
    }
}
