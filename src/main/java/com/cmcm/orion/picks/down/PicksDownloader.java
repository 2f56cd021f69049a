/*
 * Runs one Task per package name, kept in a concurrent map inside a process-wide singleton, on a
 * cached thread pool so each download has its own thread. Public calls never touch a transfer
 * directly: they set volatile flags on the Task, and the worker reads them between buffer reads
 * and settles the final state. start and the worker's pause step hold the same monitor, so a
 * resume that arrives while a stop is ending is not lost. Every state or percent change goes
 * through publish, which sends it to the messenger, the broadcast and the notification.
 */
package com.cmcm.orion.picks.down;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.cmcm.orion.picks.api.NotiActivity;
import com.cmcm.orion.picks.down.env.DownloadEnv;
import com.cmcm.orion.picks.down.install.ApkInstaller;
import com.cmcm.orion.picks.down.logic.action.DownloadActions;
import com.cmcm.orion.picks.down.manager.DownloadManager;
import com.cmcm.orion.picks.impl.NotiClickHandler;
import com.cmcm.orion.picks.internal.DownloadRecords;
import com.cmcm.orion.picks.internal.PicksAd;
import com.cmcm.orion.picks.internal.loader.Ad;
import com.cmcm.orion.utils.LogUtils;
import com.cmcm.orion.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the apks of app ads, one task per app package, over HttpURLConnection. A stopped
 * download keeps its partial file and continues from there (HTTP Range). Unfinished downloads are
 * kept in DownloadRecords so the download service can continue them after a restart. Progress
 * goes to a notification (a tap opens NotiActivity), to the reply messenger of the ad that
 * started it (Message.what 4 with "state", "progress", "pkg"), and to the in-app broadcast
 * DownloadActions.ACTION_DOWNLOAD_PROGRESS.
 */
public final class PicksDownloader implements DownloadManager {

    /**
     * Values of Task.state, sent as "state" in messages and as "download_status" in broadcasts; a
     * new Task holds STATE_PAUSED until start runs it.
     */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FAILED = 4;

    /** Message.what of a progress message to the reply messenger. */
    public static final int MSG_PROGRESS = 4;

    private static final String TAG = "picks_download";
    private static final String CHANNEL_ID = "picks_download";

    /**
     * Written only under the class lock (getInstance, release), which peekInstance and
     * hasRunningTasks also hold.
     */
    private static PicksDownloader instance;

    private final Context context;
    /**
     * Keyed by package name, so a second start for a package reuses its Task instead of opening a
     * second transfer.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Install reports waiting for removeTask; a second report for the same package replaces the
     * first.
     */
    private final Map<String, InstallReport> pendingInstallReports = new ConcurrentHashMap<>();
    /**
     * A cached pool gives each started Task a thread for its whole transfer, so downloads never
     * queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because publish reads it on worker threads; publish clears it when a send fails,
     * which stops messages until a new messenger is set.
     */
    private volatile Messenger replyMessenger;

    private PicksDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PicksDownloader getInstance(Context context) {
        // The context of the first call is kept; contexts passed later are ignored until release
        // clears the instance.
        if (instance == null) {
            instance = new PicksDownloader(context);
        }
        return instance;
    }

    /** The downloader if one has been created (and not released), else null. */
    public static synchronized PicksDownloader peekInstance() {
        return instance;
    }

    /** Whether a download is transferring right now. */
    public static synchronized boolean hasRunningTasks() {
        if (instance == null) {
            return false;
        }
        for (Task task : instance.tasks.values()) {
            if (task.state == STATE_DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    /** The ad record of a picks ad, for reports. */
    public static Ad toAd(PicksAd ad) {
        // Builds the report record from the package and title; the third argument is always 0
        // here.
        return new Ad(ad.getPkg(), ad.getTitle(), 0);
    }

    /** Where progress messages go from now on; null stops them. */
    public void setReplyMessenger(Messenger messenger) {
        this.replyMessenger = messenger;
    }

    /** The completely downloaded apk of the ad's app, or null. */
    public File findDownloadedFile(PicksAd ad, String posId) {
        if (ad == null || TextUtils.isEmpty(ad.getPkg())) {
            return null;
        }
        // Only the renamed .apk counts; the partial .apk.tmp is never returned, so callers get
        // null until the download has finished.
        File apk = apkFile(ad.getPkg());
        return apk.isFile() ? apk : null;
    }

    /**
     * Starts (or continues) the download of the ad's apk.
     *
     * @param showNotification show the progress in a notification
     * @param installWhenDone  open the system installer when the apk is complete
     * @param reply            where progress messages go; null keeps the current one
     */
    public void startDownload(PicksAd ad, String posId, boolean showNotification, boolean installWhenDone,
                              Messenger reply) {
        if (ad == null || TextUtils.isEmpty(ad.getPkg()) || TextUtils.isEmpty(ad.getDownloadUrl())) {
            LogUtils.log(TAG, "nothing to download");
            return;
        }
        // A null reply keeps the earlier messenger, so a caller without one does not cut off the
        // receiver already set.
        if (reply != null) {
            replyMessenger = reply;
        }
        // A package that is already known reuses its task, whatever its state; the flags set below
        // then apply to it, even while it runs.
        Task task = tasks.get(ad.getPkg());
        if (task == null) {
            task = new Task(ad, posId);
            tasks.put(ad.getPkg(), task);
        }
        task.showNotification = showNotification;
        task.installWhenDone = installWhenDone;
        // A fresh start cancels an earlier user pause, so refreshTasks will resume this task
        // again.
        task.pausedByUser = false;
        // Saved before the transfer starts, so after a process restart refreshTasks(true, ...) can
        // rebuild the task from its record.
        DownloadRecords.save(context, ad, posId);
        start(task);
    }

    /**
     * Continues or pauses all downloads.
     *
     * @param loadRecords first take in the unfinished downloads kept in DownloadRecords
     * @param resume      true continues every download the user has not paused, false pauses all
     */
    public void refreshTasks(boolean loadRecords, Context context, boolean resume) {
        if (loadRecords) {
            // Records whose package already has a task are skipped, so a live task's flags are
            // never reset here; restored tasks always show a notification.
            for (DownloadRecords.Record record : DownloadRecords.load(context)) {
                String pkg = record.getAd().getPkg();
                if (!tasks.containsKey(pkg)) {
                    Task task = new Task(record.getAd(), record.getPosId());
                    task.showNotification = true;
                    tasks.put(pkg, task);
                }
            }
        }
        for (Task task : tasks.values()) {
            if (resume) {
                // Finished and user-paused tasks are left alone; failed and paused ones start
                // again, and a running one only loses a pending stop (see start).
                if (!task.pausedByUser && task.state != STATE_FINISHED) {
                    start(task);
                }
            } else {
                // Only a request: the worker notices it at its next buffer read, and until then
                // state stays STATE_DOWNLOADING. On an idle task, the next start clears the flag.
                task.stopRequested = true;
            }
        }
    }

    /** Continues the download of pkg, also one the user paused. */
    public void resumeTask(String pkg) {
        Task task = tasks.get(pkg);
        if (task == null) {
            // With no live task, a saved record becomes one; if the records hold the package more
            // than once, the last match wins.
            for (DownloadRecords.Record record : DownloadRecords.load(context)) {
                if (record.getAd().getPkg().equals(pkg)) {
                    task = new Task(record.getAd(), record.getPosId());
                    task.showNotification = true;
                    tasks.put(pkg, task);
                }
            }
        }
        // Unlike refreshTasks, this also resumes a task the user paused; an unknown package or a
        // finished task does nothing.
        if (task != null && task.state != STATE_FINISHED) {
            task.pausedByUser = false;
            start(task);
        }
    }

    /**
     * Stops the download of pkg.
     *
     * @param delete true also forgets it and deletes its files; false pauses it until resumeTask
     */
    public void stopTask(String pkg, boolean delete) {
        Task task = tasks.get(pkg);
        if (delete) {
            // The task leaves the map before its worker ends, and that is what lets
            // deleteStaleFiles in the worker remove the files; if a new task for the package
            // appears meanwhile, the files are kept for it.
            tasks.remove(pkg);
            DownloadRecords.remove(context, pkg);
            NotificationManagerCompat.from(context).cancel(notificationId(pkg));
            // A running transfer still has the part file open, so deleting waits for the worker to
            // stop; an idle task's files go at once.
            if (task != null && task.state == STATE_DOWNLOADING) {
                task.deleteRequested = true;
                task.stopRequested = true;
            } else {
                deleteFiles(pkg);
            }
            return;
        }
        if (task != null) {
            // pausedByUser keeps refreshTasks from restarting the task on the next network change;
            // an idle task only gets the flag.
            task.pausedByUser = true;
            if (task.state == STATE_DOWNLOADING) {
                task.stopRequested = true;
            }
        }
    }

    /**
     * The app pkg was installed or its download is no longer wanted: forgets the download, deletes
     * its files, and sends the install report kept for it. There is no report service, so the
     * report is logged.
     */
    public void removeTask(String pkg) {
        // The delete stop also cancels the notification and drops the saved record before the
        // report is taken out.
        stopTask(pkg, true);
        InstallReport report = pendingInstallReports.remove(pkg);
        if (report != null) {
            LogUtils.log(TAG, "installed: " + report);
        }
    }

    /** Keeps report until pkg is installed (see removeTask). */
    public void reportInstall(String pkg, InstallReport report) {
        if (!TextUtils.isEmpty(pkg) && report != null) {
            pendingInstallReports.put(pkg, report);
        }
    }

    /** Pauses every download and lets go of this downloader; getInstance makes a new one. */
    public void release() {
        for (Task task : tasks.values()) {
            task.stopRequested = true;
        }
        replyMessenger = null;
        // shutdown lets running transfers end on their own once they see stopRequested, and makes
        // every later start return at once.
        executor.shutdown();
        synchronized (PicksDownloader.class) {
            // Clears the singleton only if it is still this object, so releasing an old downloader
            // never drops a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** No network pauses the downloads; Wi-Fi, 3G or 4G continues them; 2G leaves them as they are. */
    @Override
    public void onNetworkChanged(int networkType) {
        // For example, going offline sets stopRequested on every task; back on Wi-Fi, each task
        // that is neither user-paused nor finished starts again from its partial file. Any other
        // type changes nothing.
        if (networkType == NetworkUtils.TYPE_NONE) {
            refreshTasks(false, context, false);
        } else if (networkType == NetworkUtils.TYPE_WIFI || networkType == NetworkUtils.TYPE_3G
                || networkType == NetworkUtils.TYPE_4G) {
            refreshTasks(false, context, true);
        }
    }

    /**
     * Synchronized on this downloader, the lock the worker also holds while it marks a stopped
     * transfer paused, so a start cannot fall between the worker's check and its state change.
     */
    private synchronized void start(Task task) {
        if (executor.isShutdown()) {
            return;
        }
        // Already running: clearing stopRequested cancels a pause not yet seen; if the worker has
        // already left its loop, it finds the cleared flag under this lock and restarts itself.
        if (task.state == STATE_DOWNLOADING) {
            task.stopRequested = false;
            return;
        }
        task.stopRequested = false;
        task.deleteRequested = false;
        task.state = STATE_DOWNLOADING;
        // Published before the thread runs, so listeners see the downloading state at once, with
        // the percent left from the last run rather than 0.
        publish(task);
        executor.execute(task);
    }

    private File apkFile(String pkg) {
        return new File(DownloadEnv.getInstance().getDownloadDir(context), pkg + ".apk");
    }

    private File partFile(String pkg) {
        // Bytes are written to this file and renamed to the .apk only when complete, so the .apk
        // never holds a partial download.
        return new File(DownloadEnv.getInstance().getDownloadDir(context), pkg + ".apk.tmp");
    }

    private void deleteFiles(String pkg) {
        partFile(pkg).delete();
        apkFile(pkg).delete();
    }

    /**
     * Called by a worker after a delete request; files go only if no task for pkg is registered,
     * so a download restarted under a new Task keeps its files.
     */
    private synchronized void deleteStaleFiles(String pkg) {
        if (!tasks.containsKey(pkg)) {
            deleteFiles(pkg);
        }
    }

    private static int notificationId(String pkg) {
        // The same number names the notification and is the PendingIntent request code, so each
        // package gets one notification and one click intent, and stopTask can cancel it from the
        // package name alone.
        return ("picks:" + pkg).hashCode();
    }

    /** Tells the messenger, the progress broadcast and the notification about task. */
    private void publish(Task task) {
        String pkg = task.ad.getPkg();
        Messenger messenger = replyMessenger;
        if (messenger != null) {
            Bundle data = new Bundle();
            data.putInt("state", task.state);
            data.putInt("progress", task.progress);
            data.putString("pkg", pkg);
            Message message = Message.obtain();
            message.what = MSG_PROGRESS;
            message.setData(data);
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                // The receiver is gone; dropping it stops further sends until setReplyMessenger or
                // startDownload supplies a new one.
                replyMessenger = null;
            }
        }

        Intent progress = new Intent(DownloadActions.ACTION_DOWNLOAD_PROGRESS);
        // Limited to this app's package, so only the app's own receivers get the progress; the
        // "id" extra is pkg.hashCode(), not the notification id.
        progress.setPackage(context.getPackageName());
        progress.putExtra("id", pkg.hashCode());
        progress.putExtra("pkname", pkg);
        progress.putExtra("progress", task.progress);
        progress.putExtra("download_status", task.state);
        context.sendBroadcast(progress);

        if (task.showNotification) {
            showNotification(task);
        }
    }

    private void showNotification(Task task) {
        // Channels exist from API 26; creating a channel whose id already exists adds no
        // duplicate, so this can run on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            }
        }
        String pkg = task.ad.getPkg();
        String title = TextUtils.isEmpty(task.ad.getTitle()) ? pkg : task.ad.getTitle();
        // setOnlyAlertOnce lets the frequent progress updates replace the notification without
        // alerting the user again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setContentIntent(clickIntent(pkg));
        switch (task.state) {
            // Marked ongoing while downloading so it cannot be swiped away; the bar shows the
            // 0..99 percent from the worker.
            case STATE_DOWNLOADING:
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentText("正在下载 " + task.progress + "%")
                        .setProgress(100, task.progress, false)
                        .setOngoing(true);
                break;
            // Auto-cancel removes the notification once tapped; the tap opens NotiActivity with
            // the package and apk path.
            case STATE_FINISHED:
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("下载完成，点击安装")
                        .setAutoCancel(true);
                break;
            case STATE_PAUSED:
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("下载已暂停，点击继续");
                break;
            default:
                builder.setSmallIcon(android.R.drawable.stat_notify_error)
                        .setContentText("下载失败，点击重试");
                break;
        }
        NotificationManagerCompat.from(context).notify(notificationId(pkg), builder.build());
    }

    private PendingIntent clickIntent(String pkg) {
        Intent intent = new Intent(context, NotiActivity.class);
        intent.putExtra(NotiClickHandler.EXTRA_PKG, pkg);
        intent.putExtra(NotiClickHandler.EXTRA_APK_PATH, apkFile(pkg).getAbsolutePath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code; FLAG_IMMUTABLE exists from API 23 and must be chosen explicitly on newer releases.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, notificationId(pkg), intent, flags);
    }

    /** One app's download. */
    private final class Task implements Runnable {
        final PicksAd ad;
        final String posId;
        /**
         * Only start and the worker write state; every field that callers and the worker share is
         * volatile, so each thread sees the other's writes.
         */
        volatile int state = STATE_PAUSED;
        volatile int progress;
        volatile boolean stopRequested;
        /**
         * Set together with stopRequested when a running task is deleted; the worker then removes
         * the files instead of publishing.
         */
        volatile boolean deleteRequested;
        volatile boolean pausedByUser;
        volatile boolean showNotification;
        volatile boolean installWhenDone;

        Task(PicksAd ad, String posId) {
            this.ad = ad;
            this.posId = posId;
        }

        @Override
        public void run() {
            String pkg = ad.getPkg();
            try {
                boolean complete = download();
                // Checked first: a deleted task removes its files and ends without publishing,
                // since stopTask has already cancelled its notification.
                if (deleteRequested) {
                    deleteStaleFiles(pkg);
                    state = STATE_PAUSED;
                    return;
                }
                if (!complete) {
                    // Same lock as start: if a start cleared stopRequested while the transfer was
                    // ending, the task runs again from its partial file instead of staying paused.
                    synchronized (PicksDownloader.this) {
                        state = STATE_PAUSED;
                        if (!stopRequested) {
                            // start sees STATE_PAUSED and queues this task on a new thread; the
                            // current thread then ends.
                            start(this);
                            return;
                        }
                    }
                    publish(this);
                    return;
                }
                // The record is removed so a restart does not reload a finished download; progress
                // reaches 100 only here.
                state = STATE_FINISHED;
                progress = 100;
                DownloadRecords.remove(context, pkg);
                LogUtils.log(TAG, "downloaded " + pkg + " for " + posId);
                publish(this);
                if (installWhenDone) {
                    final File apk = apkFile(pkg);
                    // The installer runs on the main thread; init comes first so the package-added
                    // broadcast for this install is caught.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ApkInstaller.init(context);
                            ApkInstaller.install(apk, context);
                        }
                    });
                }
            } catch (IOException e) {
                LogUtils.log(TAG, "download of " + pkg + " failed: " + e);
                // After a delete request, a failure is treated like a stop: the files go and
                // nothing is published.
                if (deleteRequested) {
                    deleteStaleFiles(pkg);
                    state = STATE_PAUSED;
                    return;
                }
                // A failed task keeps its part file, so any later resume continues from those
                // bytes.
                state = STATE_FAILED;
                publish(this);
            }
        }

        /** True when the apk is complete, false when stopped before. */
        private boolean download() throws IOException {
            File part = partFile(ad.getPkg());
            // The length of the partial file is the next byte to fetch; for example, 500000 bytes
            // on disk sends "Range: bytes=500000-".
            long existing = part.isFile() ? part.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(ad.getDownloadUrl()).openConnection();
            try {
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (existing > 0) {
                    connection.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int status = connection.getResponseCode();
                boolean append;
                // 206 counts only when a range was asked for; 200 means the server sent the whole
                // file, so the part file is overwritten from byte 0.
                if (status == HttpURLConnection.HTTP_PARTIAL && existing > 0) {
                    append = true;
                } else if (status == HttpURLConnection.HTTP_OK) {
                    append = false;
                    existing = 0;
                } else if (status == 416 && existing > 0) {
                    return finish(part);
                } else {
                    // Any other status, including 206 without a range, fails the task with
                    // STATE_FAILED.
                    throw new IOException("HTTP " + status + " for " + ad.getDownloadUrl());
                }
                long length = connection.getContentLength();
                // The content length counts only the bytes still to come; when it is unknown,
                // total stays -1 and the percent stays 0 throughout.
                long total = length > 0 ? existing + length : -1;
                long done = existing;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked after each read but before writing, so a stop may drop that
                        // buffer; the file keeps only written bytes, so the next Range still
                        // starts at its length.
                        if (stopRequested) {
                            return false;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        // 100 is reported only once the file is complete.
                        int percent = total > 0 ? (int) Math.min(done * 100 / total, 99) : 0;
                        // For example, 500000 bytes on disk plus a content length of 1500000 gives
                        // a total of 2000000, and at done 1000000 the percent is 50; publishing
                        // only on change caps updates at about 100 per run.
                        if (percent != progress) {
                            progress = percent;
                            publish(this);
                        }
                    }
                }
                // A stream that ends short of the announced length throws, so an incomplete file
                // is never renamed; the part file stays for a resume.
                if (total > 0 && done < total) {
                    throw new IOException("connection closed at " + done + " of " + total + " bytes");
                }
                return finish(part);
            } finally {
                connection.disconnect();
            }
        }

        private boolean finish(File part) throws IOException {
            File apk = apkFile(ad.getPkg());
            // Any older apk is removed first so the rename does not meet an existing file; a
            // failed rename fails the task and leaves the part file in place.
            apk.delete();
            if (!part.renameTo(apk)) {
                throw new IOException("cannot rename " + part + " to " + apk);
            }
            return true;
        }
    }
}
