/*
 * For either option, the dialog handler stops any running recording, deletes every recorded
 * segment file and zeroes the recorded time before it acts on the choice.
 */
package com.drararel.www.activity.video;

import android.content.DialogInterface;

import java.io.File;

/**
 * The options offered when the user leaves the camera screen: 0 "cancel" drops the recording and
 * closes the screen, 1 "record again" drops the recorded segments and starts from zero.
 */
public class RecordCancelListener implements DialogInterface.OnClickListener {

    private final CameraActivity activity;

    public RecordCancelListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.isRecording) {
            activity.stopVideoRecording();
        }
        for (String path : activity.recordedFiles) {
            new File(path).delete();
        }
        activity.recordedFiles.clear();
        activity.recordedDurationMs = 0;
        if (which == 0) {
            activity.finish();
        } else {
            activity.recordSeekBar.setProgress(0);
            activity.recordingTimeView.setText("");
            activity.shutterButton.setEnabled(true);
        }
    }
}
