/*
 * Runs camera start-up for CameraActivity by reading and writing its fields directly: it checks
 * cameraId against CameraHolder's count, tears down any open camera, then opens, configures and
 * previews the new one.
 */
package com.drararel.www.activity.video;

/**
 * Opens the camera the screen has chosen (cameraId) and starts its preview, closing the camera
 * open before. A failure only sets the screen's flag for it (cameraSwitchDisabled,
 * cameraDisabled or cameraConnectFailed), which the screen reads afterwards.
 */
public class OpenCameraRunnable implements Runnable {

    private final CameraActivity activity;

    public OpenCameraRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An id outside 0 to count-1 leaves the current camera untouched; with two cameras, id 2
        // only sets cameraSwitchDisabled.
        if (activity.cameraId < 0 || activity.cameraId >= CameraHolder.instance().getNumberOfCameras()) {
            activity.cameraSwitchDisabled = true;
            return;
        }
        // The old camera is stopped in order, recording first and then preview, before
        // CameraHolder releases it and the field is cleared.
        if (activity.camera != null) {
            activity.stopVideoRecording();
            activity.camera.stopPreview();
            activity.isPreviewing = false;
            CameraHolder.instance().release();
            activity.camera = null;
        }
        try {
            activity.camera = CameraUtil.openCamera(activity, activity.cameraId);
            activity.setupCamcorderProfile();
            activity.startCameraPreview();
        } catch (CameraHardwareException e) {
            activity.cameraConnectFailed = true;
        } catch (CameraDisabledException e) {
            activity.cameraDisabled = true;
        } catch (RuntimeException e) {
            activity.cameraConnectFailed = true;
        }
    }
}
