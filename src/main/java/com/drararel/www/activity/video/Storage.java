/*
 * getAvailableSpace checks the external storage state, makes sure DIRECTORY exists and is
 * writable, and returns free bytes from StatFs; the negative constants tell those cases apart from
 * a real size.
 */
package com.drararel.www.activity.video;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where the recorded segments go (the camera folder on external storage) and how much room is
 * left there.
 */
public class Storage {

    public static final String DIRECTORY =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

    /** No external storage. */
    public static final long UNAVAILABLE = -1L;
    /** The external storage is being checked. */
    public static final long PREPARING = -2L;
    /** The folder cannot be created or read. */
    public static final long UNKNOWN_SIZE = -3L;

    /** Free bytes in DIRECTORY, or one of UNAVAILABLE, PREPARING or UNKNOWN_SIZE. */
    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return PREPARING;
        }
        // Any state other than checking or mounted, such as read-only, counts as unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return UNAVAILABLE;
        }
        File dir = new File(DIRECTORY);
        // mkdirs creates the folder on first use; its result is ignored because the isDirectory
        // check below catches a failure.
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite()) {
            return UNKNOWN_SIZE;
        }
        try {
            StatFs stat = new StatFs(DIRECTORY);
            // Free bytes are free blocks times block size; e.g. 1000 blocks of 4096 bytes give
            // 4096000.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return UNKNOWN_SIZE;
        }
    }
}
