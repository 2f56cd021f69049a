/*
 * queryStorage measures free space with StatFs and stores the formatted text in a static field.
 * getAvailableStorage returns that field until the next query, so callers must query before
 * reading. formatSize turns the byte count into text using binary units of 1024.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Reads the free space of the app's data partition with StatFs and keeps it as text with a
 * unit, e.g. "18.50 MB" or "3.20 GB".
 */
public class QueryStorageUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Shared by all callers and overwritten by each query.
     */
    private static String availableStorage;

    /**
     * Measures the space available to the app on the partition that holds its files directory
     * (the data partition when there is no context) and stores it for getAvailableStorage.
     */
    public static void queryStorage(Context context) {
        File directory = context != null ? context.getFilesDir() : null;
        if (directory == null) {
            directory = Environment.getDataDirectory();
        }
        try {
            // StatFs throws IllegalArgumentException for a path it cannot read, which leaves the
            // stored value null.
            StatFs statFs = new StatFs(directory.getPath());
            availableStorage = formatSize(statFs.getAvailableBytes());
        } catch (IllegalArgumentException e) {
            availableStorage = null;
        }
    }

    /**
     * The free space found by the last queryStorage, e.g. "18.50 MB"; null before the first query
     * or when the partition could not be read.
     */
    public static String getAvailableStorage() {
        return availableStorage;
    }

    /**
     * Whole bytes below 1 KB ("512 B"), otherwise two decimals and the largest unit that keeps the
     * number at least 1, with 1024 per step ("18.50 MB").
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " " + UNITS[0];
        }
        double value = bytes;
        int unitIndex = 0;
        // Divides by 1024 until the value drops below 1024 or the unit reaches TB. For example,
        // 19398656 bytes becomes 18944 KB and then 18.5 MB, which prints as "18.50 MB". Past TB
        // the number simply grows above 1024.
        while (value >= 1024 && unitIndex < UNITS.length - 1) {
            value /= 1024;
            unitIndex++;
        }
        // Locale.US always uses a dot as the decimal separator, whatever the device locale.
        return String.format(Locale.US, "%.2f %s", value, UNITS[unitIndex]);
    }
}
