/*
 * A lazily created singleton that holds at most one open Camera. open always releases the held
 * camera before opening another, and release closes it. Camera ids are the indices 0 to
 * getNumberOfCameras() - 1; getCameraInfo fills them in that order, and findCamera scans them for
 * the first camera facing the requested way.
 */
package com.drararel.www.activity.video;

import android.hardware.Camera;

/**
 * Keeps the one camera the app has open and answers what cameras the device has.
 */
public class CameraHolder {

    private static CameraHolder instance;

    private Camera openCamera;

    /**
     * synchronized ensures only one instance is created even when two threads ask at the same
     * moment.
     */
    public static synchronized CameraHolder instance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** The facing and orientation of each camera, by camera id. */
    public Camera.CameraInfo[] getCameraInfo() {
        // Every call queries the platform again; nothing is cached.
        Camera.CameraInfo[] infos = new Camera.CameraInfo[getNumberOfCameras()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, infos[i]);
        }
        return infos;
    }

    /** The id of the first back-facing camera, or -1 when there is none. */
    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The id of the first front-facing camera, or -1 when there is none. */
    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private int findCamera(int facing) {
        Camera.CameraInfo[] infos = getCameraInfo();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == facing) {
                // The first match wins, so with two back cameras the lower id is returned.
                return i;
            }
        }
        return -1;
    }

    /** Opens a camera, closing the one held before. */
    public synchronized Camera open(int cameraId) throws CameraHardwareException {
        // Releasing first frees the held camera, since Camera.open fails for a camera that is
        // already open.
        release();
        try {
            openCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // The unchecked failure becomes a checked CameraHardwareException, and openCamera
            // stays null because release has already cleared it.
            throw new CameraHardwareException(e);
        }
        return openCamera;
    }

    /** Closes the camera held, if any. */
    public synchronized void release() {
        if (openCamera != null) {
            openCamera.release();
            // Clearing the field makes a second release do nothing.
            openCamera = null;
        }
    }
}
