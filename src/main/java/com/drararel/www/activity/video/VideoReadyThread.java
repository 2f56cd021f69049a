/*
 * A Thread that, when run, asks the media scanner to index one file by broadcasting
 * ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI through the application context.
 */
package com.drararel.www.activity.video;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Makes a finished video known to the media store, off the main thread, while the camera screen
 * moves on to the upload screen.
 */
public class VideoReadyThread extends Thread {

    private final CameraActivity activity;
    private final String path;

    public VideoReadyThread(CameraActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // A null path or a file that does not exist sends nothing.
        if (path == null || !new File(path).exists()) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        activity.getApplicationContext().sendBroadcast(scan);
    }
}
