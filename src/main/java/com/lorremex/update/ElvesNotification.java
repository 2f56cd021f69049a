/*
 * Builds and posts the app's status-bar notices through NotificationManagerCompat, all on one
 * channel that the constructor creates. Every public method makes a fresh builder with newBuilder
 * and posts it under the caller's id. A later call with the same id therefore replaces the earlier
 * notice: a progress notice gives way to its success or failure notice, and a sending notice to
 * its result. Tap actions are wrapped by activityIntent, which uses the id as the request code, so
 * notices with different ids keep separate PendingIntents.
 */
package com.lorremex.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's status-bar notices: apk download progress, success (tap installs) and failure (tap
 * opens the download address), a pushed message (tap opens the named app), and the sending state
 * and result of a post or share. Each notice is addressed by the id the caller chooses.
 */
public class ElvesNotification {

    private static final String CHANNEL_ID = "elves";

    private final Context context;
    private final NotificationManagerCompat manager;

    public ElvesNotification(Context context) {
        // The application context is kept so that the object does not hold on to an activity; the
        // passed context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = NotificationManagerCompat.from(this.context);
        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id. Low importance posts the notices without sound. Creating a channel whose id
        // already exists adds no second channel, so every instance shares this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager systemManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemManager != null) {
                systemManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    /** Download of the apk at filePath finished; a tap opens the system installer. */
    public void notifySuccessed(int id, int iconRes, String filePath) {
        File file = new File(filePath);
        NotificationCompat.Builder builder = newBuilder(iconRes, file.getName(), "下载完成，点击安装")
                .setAutoCancel(true)
                .setContentIntent(activityIntent(id, installIntent(file)));
        manager.notify(id, builder.build());
    }

    /** Download failed; a tap opens the download address in the browser. */
    public void notifyFailed(int id, int iconRes, String filePath, String url) {
        NotificationCompat.Builder builder = newBuilder(iconRes, new File(filePath).getName(), "下载失败")
                .setAutoCancel(true);
        // Without a url the notice gets no tap action.
        if (url != null && url.length() > 0) {
            Intent retry = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            builder.setContentIntent(activityIntent(id, retry));
        }
        manager.notify(id, builder.build());
    }

    /** Download progress: now of length bytes (indeterminate when the length is unknown). */
    public void notificationing(int id, int length, int now, String fileName) {
        // Multiplying as long keeps the product from overflowing int on large files. For example,
        // now 30,000,000 of length 60,000,000 gives 3,000,000,000 / 60,000,000 = 50. An unknown
        // length (0 or less) shows 0% with an indeterminate bar.
        int percent = length > 0 ? (int) (now * 100L / length) : 0;
        NotificationCompat.Builder builder = newBuilder(android.R.drawable.stat_sys_download, fileName,
                "正在下载 " + percent + "%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, percent, length <= 0);
        manager.notify(id, builder.build());
    }

    /** A pushed message about the app packageName; a tap starts that app when it is installed. */
    public void notifyMessage(int id, int iconRes, String packageName, String message) {
        NotificationCompat.Builder builder = newBuilder(iconRes, appLabel(), message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity; the notice then has no tap action.
        Intent launch = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            builder.setContentIntent(activityIntent(id, launch));
        }
        manager.notify(id, builder.build());
    }

    /** A post or share is being sent; stays until its result replaces it or it is cancelled. */
    public void notifySendingContent(int id, String text) {
        NotificationCompat.Builder builder = newBuilder(android.R.drawable.stat_sys_upload, appLabel(), text)
                .setOngoing(true)
                .setProgress(0, 0, true);
        manager.notify(id, builder.build());
    }

    /** Result of a send, with the text from a string resource. */
    public void notifySendContentComplete(int id, boolean success, int textRes) {
        notifySendContentComplete(id, success, context.getString(textRes));
    }

    /** Result of a send, replacing the sending notice of the same id. */
    public void notifySendContentComplete(int id, boolean success, String text) {
        // The new builder drops the ongoing flag and the progress bar of the sending notice that
        // this one replaces.
        int icon = success ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_notify_error;
        NotificationCompat.Builder builder = newBuilder(icon, appLabel(), text)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    public void cancelNotify(int id) {
        // Removes the notice of this id, including an ongoing one.
        manager.cancel(id);
    }

    private NotificationCompat.Builder newBuilder(int iconRes, String title, String text) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis());
    }

    private String appLabel() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Before API 24 a plain file Uri is accepted.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        return intent;
    }

    private PendingIntent activityIntent(int requestCode, Intent intent) {
        // The notice may be tapped while no activity of this app is in front, so the started
        // activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and apps targeting Android 12 or later must state the
        // mutability of every PendingIntent. FLAG_UPDATE_CURRENT lets a repeated id refresh the
        // extras of the earlier PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
