/*
 * getVideoDir builds a path under external storage, creates it with mkdirs and returns its
 * absolute path whether or not the creation succeeded.
 */
package com.drararel.www.activity.video;

import android.os.Environment;

import java.io.File;

/**
 * The folder for videos made for upload (merged and converted recordings).
 */
public class VideoFileUtil {

    /** The folder, created when missing. */
    public static String getVideoDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/android/data/com.drararel.www/video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
