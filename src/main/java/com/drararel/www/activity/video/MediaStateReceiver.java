/*
 * Receives storage broadcasts for the camera screen; which actions arrive depends on the filter it
 * is registered with, because onReceive checks storage for any of them.
 */
package com.drararel.www.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the external storage while the camera screen is in front: when it goes away a running
 * recording stops, and the storage warning is brought up to date on every change.
 */
public class MediaStateReceiver extends BroadcastReceiver {

    private final CameraActivity activity;

    public MediaStateReceiver(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only eject and unmount stop the recording; every action, these included, then re-checks
        // storage.
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            activity.stopVideoRecording();
        }
        activity.checkStorage();
    }
}
