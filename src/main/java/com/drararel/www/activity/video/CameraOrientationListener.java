/*
 * Rounds each orientation reading to the nearest right angle and writes it to both
 * pendingOrientation and currentOrientation on the camera screen.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Keeps the camera screen told of the device's orientation, rounded to 0, 90, 180 or 270 degrees;
 * it becomes the rotation hint of the next recording.
 */
public class CameraOrientationListener extends OrientationEventListener {

    private final CameraActivity activity;

    public CameraOrientationListener(Context context, CameraActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings of ORIENTATION_UNKNOWN, as when the device lies flat, leave the last angle in
        // place.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Adding 45 before the integer division rounds to the nearest multiple of 90: 44 gives 0,
        // 46 gives 90, and 350 gives 360, which % 360 turns into 0.
        int rounded = ((orientation + 45) / 90 * 90) % 360;
        activity.pendingOrientation = rounded;
        activity.currentOrientation = rounded;
    }
}
