/*
 * Dispatches the camera screen's messages on the handler's thread. Panel press and release start
 * and stop recording; processing runs from merge to conversion and then to upload, with a toast
 * and a closed progress dialog on any failure. The timer codes re-enable buttons, update the
 * recording time, or drop the keep-screen-on flag.
 */
package com.drararel.www.activity.video;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * The message handler of the camera screen. Its messages are the screen's MSG_ constants and its
 * timer codes (CAMERA_OPEN_DONE, CLEAR_SCREEN_DELAY, UPDATE_TIME, SHUTTER_CLICK_DONE).
 */
public class CameraHandler extends Handler {

    private final CameraActivity activity;

    public CameraHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing runs once the screen is finishing, so late timer or processing messages cannot
        // touch its views.
        if (activity.isFinishing()) {
            return;
        }
        int what = msg.what;
        // A switch could not use labels such as activity.MSG_MERGE_SUCCESS, since a field read
        // through an instance is not a constant expression, so if-else is used instead.
        if (what == activity.MSG_MERGE_SUCCESS) {
            // The merged file is converted to the upload format next.
            activity.convertVideo();
        } else if (what == activity.MSG_MERGE_FAIL || what == activity.MSG_CONVERT_ERROR) {
            activity.dismissProcessingDialog();
            Toast.makeText(activity, "视频处理失败", Toast.LENGTH_SHORT).show();
        } else if (what == activity.MSG_PROCESS_START || what == activity.MSG_CONVERT_STARTED) {
            activity.showProcessingProgress();
        } else if (what == activity.MSG_VIDEO_READY) {
            activity.goToUpload();
        } else if (what == activity.MSG_PANEL_PRESSED) {
            // Both press and release are checked against isRecording, so a repeated press does not
            // start a second recording and a release while idle does nothing.
            if (!activity.isRecording) {
                activity.startVideoRecording();
            }
        } else if (what == activity.MSG_PANEL_RELEASED) {
            if (activity.isRecording) {
                activity.stopVideoRecording();
            }
        } else if (what == CameraActivity.CAMERA_OPEN_DONE) {
            // Both buttons are turned on only once the camera has opened.
            activity.shutterButton.setEnabled(true);
            activity.switchCameraButton.setEnabled(true);
        } else if (what == CameraActivity.CLEAR_SCREEN_DELAY) {
            // Clearing FLAG_KEEP_SCREEN_ON lets the screen time out again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (what == CameraActivity.UPDATE_TIME) {
            activity.updateRecordingTime();
        } else if (what == CameraActivity.SHUTTER_CLICK_DONE) {
            activity.shutterButton.setEnabled(true);
        }
    }
}
