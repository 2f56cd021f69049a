/*
 * Only writes the camera's error code to the log under the tag CameraErrorCallback; the camera is
 * neither released nor reopened here.
 */
package com.drararel.www.activity.video;

import android.hardware.Camera;
import android.util.Log;

/**
 * Logs the errors the camera reports; a dead camera service cannot be recovered here.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {

    private static final String TAG = "CameraErrorCallback";

    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "Got camera error callback. error=" + error);
    }
}
