/*
 * Builds one instance lazily on the first getInstance call and reads and writes a single int key
 * through it. The application context is used, so the instance does not hold on to the screen that
 * first asked. getInstance is synchronized, so two threads cannot build two instances.
 */
package com.drararel.www.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many posts the last offline download saved; the downloader sets it as it goes and the
 * offline screen shows it. Kept in the "offline_download" preferences so it outlives the process.
 */
public class DownloadCountStore {

    private static final String PREFERENCES_NAME = "offline_download";
    private static final String KEY_COUNT = "count";

    private static DownloadCountStore instance;

    private final SharedPreferences preferences;

    private DownloadCountStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DownloadCountStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCountStore(context);
        }
        return instance;
    }

    public int getCount() {
        // Returns 0 while no download has stored a count yet.
        return preferences.getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        // apply writes to disk in the background, while a getCount right after already sees the
        // new value.
        preferences.edit().putInt(KEY_COUNT, count).apply();
    }
}
