/*
 * Keeps the offline posts as one UTF-8 file per tab in an "offline" folder of the app cache, and
 * keeps the download state and finish time in the default preferences. setState writes the state,
 * and only STATE_DOWNLOADED also stamps the current time. read and write move one tab's answer in
 * and out of its file, isDownloaded checks that every TYPE has a file, and clearCache removes them
 * all. isExpired and remainingDays turn the stored time into a decision about offering another
 * download, while isDownloadAllowed and confirmDownload decide whether a download may start, based
 * on the network.
 */
package com.drararel.www.activity.offlinedownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.util.SisterUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * State and storage of offline reading. Each tab's posts are kept as the list answer of the
 * server in a file of the app's cache; the download state and the time of the last finished
 * download are kept in the default preferences ("offline_download_state",
 * "offline_last_update_time").
 */
public class OffLineDownloadHelper {

    /** No download has finished since the last one was started (or none was ever started). */
    public static final int STATE_NOT_DOWNLOADED = 0;
    /** A download runs. */
    public static final int STATE_DOWNLOADING = 1;
    /** The last download finished. */
    public static final int STATE_DOWNLOADED = 2;

    static final String KEY_STATE = "offline_download_state";
    static final String KEY_LAST_UPDATE_TIME = "offline_last_update_time";

    /** Days after a finished download before another one is offered. */
    static final int RELOAD_INTERVAL_DAYS = 30;

    /**
     * The long factors keep hours * HOUR_MS and days * DAY_MS in long arithmetic, so an int count
     * of days cannot overflow; 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE.
     */
    private static final long HOUR_MS = 60L * 60L * 1000L;
    private static final long DAY_MS = 24L * HOUR_MS;

    /**
     * Each call fetches the preferences from the application context, so any caller can use it
     * without an Activity.
     */
    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(BdjApplication.appContext);
    }

    static void setState(int state) {
        // The state, and for STATE_DOWNLOADED the finish time, go into one editor and are
        // committed together; any other state leaves the previous finish time in place.
        SharedPreferences.Editor editor = preferences().edit().putInt(KEY_STATE, state);
        if (state == STATE_DOWNLOADED) {
            editor.putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
        }
        // commit writes synchronously and returns only once the values are stored, so a read right
        // after this call sees them.
        editor.commit();
    }

    private static File directory() {
        File dir = new File(BdjApplication.appContext.getCacheDir(), "offline");
        // mkdirs runs on every call, so the folder is made again if the cache was emptied; its
        // result is ignored because an existing folder also gives false.
        dir.mkdirs();
        return dir;
    }

    /** The file that keeps the posts of a tab. */
    static File fileOf(OffLineReadFragmentActivity.TYPE type) {
        // The file name comes from the lower-cased enum name, e.g. a constant HOT would give
        // offline/hot.json, so renaming a TYPE constant points the tab at a different file.
        return new File(directory(), type.name().toLowerCase() + ".json");
    }

    /** The kept list answer of a tab, or "" when there is none. */
    static String read(OffLineReadFragmentActivity.TYPE type) {
        File file = fileOf(type);
        // A missing file gives "" rather than null, so callers can pass the result on without a
        // null check.
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                // A single read may return fewer bytes than asked for, so the loop keeps filling
                // the rest of the buffer; a negative count means the file ended early, and only
                // the bytes actually read are decoded.
                while (read < data.length) {
                    int count = in.read(data, read, data.length - read);
                    if (count < 0) {
                        break;
                    }
                    read += count;
                }
                return new String(data, 0, read, "UTF-8");
            } finally {
                // Closing in finally releases the stream even when reading or decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // A read error is answered the same way as a missing file.
            return "";
        }
    }

    static void write(OffLineReadFragmentActivity.TYPE type, String answer) throws IOException {
        // FileOutputStream replaces any earlier content of the tab's file, and the UTF-8 encoding
        // matches what read decodes.
        FileOutputStream out = new FileOutputStream(fileOf(type));
        try {
            out.write(answer.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** True when posts of every tab are kept. */
    public static boolean isDownloaded() {
        for (OffLineReadFragmentActivity.TYPE type : OffLineReadFragmentActivity.TYPE.values()) {
            // One missing file is enough to answer false, so a download that wrote only some tabs
            // does not count as done.
            if (!fileOf(type).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Deletes the kept posts. */
    public static void clearCache() {
        for (OffLineReadFragmentActivity.TYPE type : OffLineReadFragmentActivity.TYPE.values()) {
            // A tab without a file is simply passed over, as delete then returns false.
            fileOf(type).delete();
        }
    }

    /**
     * True when at least hours plus days have passed since lastTime, e.g. (last, 6, 0) after six
     * hours and (last, 0, 30) after thirty days.
     */
    public static boolean isExpired(Date lastTime, int hours, int days) {
        long limit = hours * HOUR_MS + days * DAY_MS;
        // An elapsed time equal to the limit already counts as expired; e.g. (last, 6, 0) gives a
        // limit of 21,600,000 ms.
        return System.currentTimeMillis() - lastTime.getTime() >= limit;
    }

    /** Whole days left, at least 1, until another download is offered after lastDownloadTime. */
    public static int remainingDays(long lastDownloadTime) {
        // Integer division rounds the elapsed days down, so 29.9 days count as 29 and leave 1; at
        // 31 days, 30 - 31 = -1 is raised to 1 by the max.
        long passedDays = (System.currentTimeMillis() - lastDownloadTime) / DAY_MS;
        return (int) Math.max(1, RELOAD_INTERVAL_DAYS - passedDays);
    }

    /** A download needs a network; without one a toast says so. */
    public static boolean isDownloadAllowed(Activity activity) {
        if (SisterUtil.isNetworkAvailable(activity)) {
            return true;
        }
        // Without a network the user sees the nonet text and the caller gets false, so it must not
        // start the download.
        SisterUtil.getToastInstance(activity, activity.getString(R.string.nonet), -1).show();
        return false;
    }

    /** Asks before downloading on a network that is not Wi-Fi; OK runs onConfirm. */
    public static void confirmDownload(Context context, DialogInterface.OnClickListener onConfirm) {
        // The cancel button has a null listener and only closes the dialog, so onConfirm runs on
        // OK alone.
        new AlertDialog.Builder(context)
                .setMessage("当前不是WiFi网络，离线下载会消耗流量，继续下载吗？")
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
