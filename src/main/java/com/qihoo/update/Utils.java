/*
 * Static helpers with no state. preDownloadCheck joins the network and storage checks, getSize
 * formats byte counts in binary units, and installApp splits a path into folder and file name for
 * DownHelp.
 */
package com.qihoo.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zaldarel.ads.internal.download.DownHelp;

import java.io.File;
import java.util.Locale;

/**
 * Checks and file helpers for the update dialog: network and storage state, size text, and
 * handing a downloaded apk to the system installer.
 */
public final class Utils {

    private Utils() {
    }

    /** A download to external storage can start: a network is connected and storage is mounted. */
    public static boolean preDownloadCheck(Context context) {
        return isNetworkConnected(context) && isSDcardMounted();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isSDcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Byte count as text: "512B", "20.5KB", "3.25MB", "1.02GB". */
    public static String getSize(long bytes) {
        // Each unit divides by 1024. For example, 1536 bytes is 1.5 KB, printed "1.5KB". 5,000,000
        // bytes is 4882.8 KB, which is 4.768 MB, printed "4.77MB".
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kilobytes = bytes / 1024.0;
        if (kilobytes < 1024) {
            // Locale.US keeps the decimal separator a dot whatever the device language is.
            return String.format(Locale.US, "%.1fKB", kilobytes);
        }
        double megabytes = kilobytes / 1024.0;
        if (megabytes < 1024) {
            return String.format(Locale.US, "%.2fMB", megabytes);
        }
        return String.format(Locale.US, "%.2fGB", megabytes / 1024.0);
    }

    /**
     * Makes a file in the app's private storage readable by everyone, so the system installer can
     * open an apk that had to be saved there.
     */
    public static void changeFileModel(String path) {
        File file = new File(path);
        if (file.exists()) {
            // ownerOnly false makes the file readable by every user, not only its owner. A missing
            // file is left alone.
            file.setReadable(true, false);
        }
    }

    /** Opens the system installer for the apk at path (through the app's FileProvider on API 24+). */
    public static void installApp(Context context, String path) {
        File file = new File(path);
        // getParent is the folder part of the path and getName is its last part.
        DownHelp.installApk(context, file.getParent(), file.getName());
    }
}
