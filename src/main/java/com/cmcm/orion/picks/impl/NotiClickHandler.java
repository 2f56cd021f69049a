/*
 * Decides what a tap on a download notification does from its intent extras. An apk file that
 * exists on disk wins and goes to the installer. Otherwise the package name resumes that task in
 * the running downloader, or starts the download service when no downloader is running.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.orion.picks.down.PicksDownloader;
import com.cmcm.orion.picks.down.install.ApkInstaller;
import com.cmcm.orion.picks.init.DownloadService;

import java.io.File;

/**
 * Tap on a download notification (through NotiActivity): a complete apk goes to the system
 * installer; an unfinished download continues.
 */
public final class NotiClickHandler {

    /** Package name of the downloaded app. */
    public static final String EXTRA_PKG = "picks_noti_pkg";
    /** Path where the complete apk is (or will be). */
    public static final String EXTRA_APK_PATH = "picks_noti_apk_path";

    private NotiClickHandler() {
    }

    /**
     * Does nothing for a null intent, or when neither a usable file nor a package name is present.
     */
    public static void handle(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String path = intent.getStringExtra(EXTRA_APK_PATH);
        // The file check comes first, so a finished apk is installed even when the package extra
        // is missing; a path to a file that does not exist yet falls through to resuming.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            // The installer is set up with this context on each tap, before install is called.
            ApkInstaller.init(context);
            ApkInstaller.install(new File(path), context);
            return;
        }
        String pkg = intent.getStringExtra(EXTRA_PKG);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // peekInstance does not create a downloader, so null here means the service is not
        // running.
        PicksDownloader downloader = PicksDownloader.peekInstance();
        if (downloader != null) {
            downloader.resumeTask(pkg);
        } else {
            // The service continues every unfinished download when it starts.
            DownloadService.start(context);
        }
    }
}
