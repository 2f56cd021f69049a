/*
 * Two static helpers. init registers one receiver on the application context for the system's
 * package-added broadcast and re-sends each event inside the app as ACTION_APP_INSTALLED. install
 * hands a finished apk to DownHelp.installApk. PicksDownloader calls init just before install, so
 * the broadcast for the newly installed package is seen.
 */
package com.cmcm.orion.picks.down.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.cmcm.orion.picks.down.logic.action.DownloadActions;
import com.zaldarel.ads.internal.download.DownHelp;

import java.io.File;

/**
 * Installs downloaded apks through the system installer, and turns the system's "package added"
 * broadcast into the app's own DownloadActions.ACTION_APP_INSTALLED.
 */
public final class ApkInstaller {

    private static BroadcastReceiver packageAddedReceiver;

    private ApkInstaller() {
    }

    /** Starts listening for installed apps, once per process. */
    public static synchronized void init(Context context) {
        // A non-null receiver means init already ran, so repeated calls never register a second
        // receiver.
        if (packageAddedReceiver != null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageAddedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                Uri data = intent.getData();
                // Package broadcasts carry data of the form package:<name>, so the scheme-specific
                // part is the package name; for example, package:com.example.app gives
                // com.example.app.
                if (data == null) {
                    return;
                }
                Intent installed = new Intent(DownloadActions.ACTION_APP_INSTALLED);
                installed.putExtra(DownloadActions.EXTRA_INSTALLED_PKG, data.getSchemeSpecificPart());
                installed.setPackage(appContext.getPackageName());
                appContext.sendBroadcast(installed);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // These broadcasts carry data, so without the package scheme the filter would not match
        // them.
        filter.addDataScheme("package");
        // From API 33 the exported flag is passed explicitly; it is needed because the broadcast
        // comes from the system, outside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(packageAddedReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(packageAddedReceiver, filter);
        }
    }

    /** Opens the system installer for apk (through the app's FileProvider on API 24+). */
    public static void install(File apk, Context context) {
        // The apk's folder and file name are passed as two separate strings.
        DownHelp.installApk(context, apk.getParent(), apk.getName());
    }
}
