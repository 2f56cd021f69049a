/*
 * Process-wide holder of the folder where downloads live. init records an application context and
 * a storage choice, and getDownloadDir builds <storage root>/picks_download from them on every
 * call. Both methods are synchronized, so a call never mixes the context from one init with the
 * choice from another.
 */
package com.cmcm.orion.picks.down.env;

import android.content.Context;

import java.io.File;

/**
 * Where the downloader keeps its files, set up by the download service.
 */
public final class DownloadEnv {

    private static final String FOLDER = "picks_download";
    private static final DownloadEnv INSTANCE = new DownloadEnv();

    private Context context;
    private boolean useExternalStorage;

    private DownloadEnv() {
    }

    public static DownloadEnv getInstance() {
        return INSTANCE;
    }

    /**
     * @param useExternalStorage true to keep apks in the app's folder on external storage, false
     *                           for its private files folder (no storage permission needed)
     */
    public synchronized void init(Context context, boolean useExternalStorage) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.useExternalStorage = useExternalStorage;
    }

    /** The download folder under the given context's storage, created when missing. */
    public synchronized File getDownloadDir(Context fallback) {
        // Before init, the caller's context is used, with private storage, since
        // useExternalStorage is still false.
        Context base = context != null ? context : fallback;
        File root = null;
        if (useExternalStorage) {
            root = base.getExternalFilesDir(null);
        }
        // getExternalFilesDir gives null when external storage is unavailable; the private files
        // folder is used instead.
        if (root == null) {
            root = base.getFilesDir();
        }
        File dir = new File(root, FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
