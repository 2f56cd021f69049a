/*
 * Runs a background service that resumes, pauses, deletes and installs ad downloads through the
 * shared PicksDownloader singleton. It is started only when stored download records exist. On each
 * start it schedules a refresh of unfinished tasks one second later. Connectivity, app-install and
 * resume/delete broadcasts are forwarded to the downloader. Bound clients send Messenger messages:
 * 2 registers their reply messenger, 3 installs an already downloaded file or starts a download, 5
 * removes, 6 resumes and 7 stops a task. A ServiceTimer hears of every bind and unbind and, unless
 * disabled, stops the service and releases the downloader when it fires.
 */
package com.cmcm.orion.picks.init;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.common.tools.log.DebugLog;
import com.cmcm.orion.adsdk.SdkInitializer;
import com.cmcm.orion.picks.down.InstallReport;
import com.cmcm.orion.picks.down.PicksDownloader;
import com.cmcm.orion.picks.down.env.DownloadEnv;
import com.cmcm.orion.picks.down.install.ApkInstaller;
import com.cmcm.orion.picks.down.logic.action.DownloadActions;
import com.cmcm.orion.picks.internal.DownloadRecords;
import com.cmcm.orion.picks.internal.PicksAd;
import com.cmcm.orion.picks.internal.loader.TimerSettings;
import com.cmcm.orion.utils.LogUtils;
import com.cmcm.orion.utils.NetworkUtils;
import com.cmcm.orion.utils.ThreadHelper;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Intent extra whose non-empty value makes onStartCommand initialize the SDK with it before
     * tasks are refreshed.
     */
    public static String MID_EXTRA_KEY = "picks_mid";

    /**
     * A null context or an empty record store launches nothing, so the service only runs when
     * there is something to resume.
     */
    public static void start(Context context) {
        if (context != null && DownloadRecords.count(context) > 0) {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        }
    }

    /**
     * Stays null until onCreate registers it, which is why onDestroy checks before unregistering.
     */
    private DownloadReceiver receiver;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the service. All clients' messages are handled there one at a time.
     */
    private final Handler messageHandler = new MessageHandler();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind reports to the timer and wraps the same handler, so all clients share one
        // MessageHandler.
        ServiceTimer.getInstance().onBound();
        Messenger mMessenger = new Messenger(messageHandler);
        return mMessenger.getBinder();
    }

    @Override public void onRebind(Intent intent) {}

    @Override
    public boolean onUnbind(Intent intent) {
        // Tells the timer a client left; the default unbind result is returned unchanged.
        ServiceTimer.getInstance().onUnbound();
        return super.onUnbind(intent);
    }

    /**
     * 监听网络变化及下载相关广播
     */
    final class DownloadReceiver extends BroadcastReceiver {
        /**
         * Dispatches on the intent action; branches that act on a package ignore a missing or
         * empty package extra.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtils.isConnected(context)) {
                    PicksDownloader.getInstance(DownloadService.this).refreshTasks(true, context, true); // 联网 继续下载所有数据
                } else {
                    PicksDownloader.getInstance(DownloadService.this).refreshTasks(true, context, false); // 断网暂停所有下载
                }
            } else if (DownloadActions.ACTION_APP_INSTALLED.equals(action)) {
                String pkg = intent.getStringExtra(DownloadActions.EXTRA_INSTALLED_PKG);
                if (!TextUtils.isEmpty(pkg)) {
                    PicksDownloader.getInstance(DownloadService.this).removeTask(pkg); // 安装了新应用 删除新应用的下载记录
                }
            } else if ("download_resume".equals(action)) {
                String pkg = intent.getStringExtra(DownloadActions.EXTRA_RESUME_PKG);
                if (!TextUtils.isEmpty(pkg)) {
                    Log.e("pei", pkg + " is resume");
                    PicksDownloader.getInstance(DownloadService.this).resumeTask(pkg); // 继续下载
                }
            } else if ("download_delete".equals(action)) {
                final String pkg = intent.getStringExtra(DownloadActions.EXTRA_DELETE_PKG);
                if (!TextUtils.isEmpty(pkg)) {
                    // Passing true marks a delete, while message 7 passes false for a pause of the
                    // same task.
                    PicksDownloader.getInstance(DownloadService.this).stopTask(pkg, true); // 删除下载
                }
            }

        }
    }

    /**
     * May run many times; each call can reinitialize the SDK, schedule another refresh and start
     * the timer again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("bei", "onStartCommand");
        if (null != intent) {
            String mid = intent.getStringExtra(MID_EXTRA_KEY);
            if (!TextUtils.isEmpty(mid)) {
                SdkInitializer.initialize(getApplicationContext(), mid, "");
                DebugLog.log("the mid =" + mid);
            }
        }

        final int networkType2 = NetworkUtils.getNetworkType(this);
        // Only network types 1, 2 and 5 skip the delayed resume; any other value returned by the
        // helper schedules it.
        if (networkType2 == 1 || networkType2 == 2 || networkType2 == 5) {
            // 这些网络类型下不恢复下载
        } else {
            // The refresh runs 1000 ms later through ThreadHelper, so this method returns before
            // any task is resumed.
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // 下载服务初始化时 启动一次将之前所有未完成的下载继续请求
                    PicksDownloader.getInstance(DownloadService.this).refreshTasks(true, DownloadService.this, true);
                }
            }, 1000L);
        }
        ServiceTimer.getInstance().start(); // 启动定时器

        // START_STICKY lets the system recreate the service after it is killed; it then redelivers
        // a null intent, which the null check above accepts.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // 接收广播
        receiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 监听网络变化
        intentFilter.addAction(DownloadActions.ACTION_APP_INSTALLED); // 监听应用安装
        intentFilter.addAction("download_resume"); // 继续下载广播
        intentFilter.addAction("download_delete"); // 删除下载广播
        // On TIRAMISU and later the receiver is registered as not exported, so only system
        // broadcasts and ones sent from inside this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // When the timer is disabled, init is skipped, but start, onBound and onUnbound are still
        // called on the singleton.
        if (!TimerSettings.isTimerDisabled(this)) {
            // 初始化定时任务
            ServiceTimer.getInstance().init(new ServiceTimer.TimerListener() {
                @Override
                public void onTimer() {
                    // The service stops itself and frees the shared downloader; a later start() or
                    // bind creates it again.
                    stopSelf();
                    PicksDownloader.getInstance(DownloadService.this).release();
                }
            }, getApplicationContext());
        }

        super.onCreate();

        // Runs after super.onCreate on every creation of the service.
        DownloadEnv.getInstance().init(this, false);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Clearing the task from recents cancels every notification this app has posted.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Every case works with the application context. Exceptions in cases 3, 5 and 6 are logged and
     * those in case 7 are dropped, so a malformed message never escapes handleMessage.
     */
    @SuppressLint("HandlerLeak") private class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            final Context context = getApplicationContext();
            switch (msg.what) {
            case 2: {
                DebugLog.log(String.format("DownloadService::init replayto"));
                if (msg.replyTo != null) {
                    DebugLog.log(String.format("DownloadService::init replayto have messenger"));
                }
                // The client's replyTo is passed on even when null; the log above only records
                // whether one was supplied.
                PicksDownloader.getInstance(context).setReplyMessenger(msg.replyTo);
                break;
            }
            case 3: {
                try {
                    Bundle bundle = msg.getData();
                    // The "posid" string is used both to look up the file and as the report
                    // argument to reportInstall and startDownload.
                    String reportUrl2 = bundle.getString("posid");
                    String toast = bundle.getString("toast");
                    PicksAd topOnAd = (PicksAd) bundle.getSerializable("ad");
                    // A file already downloaded for this ad is installed at once; otherwise a new
                    // download is started.
                    File iffile = PicksDownloader.getInstance(context).findDownloadedFile(topOnAd, reportUrl2);
                    if (null != iffile) {
                        String iffilePath = iffile.getPath();
                        LogUtils.log("picks_download", "installapk:" + (iffilePath == null ? "" : iffilePath));
                        ApkInstaller.init(context);
                        ApkInstaller.install(iffile, context);
                        DebugLog.log(String.format("MyDownloadProgress:: have Messenger "));
                        // Reply 4 carries state 2, progress 100 and the package, or "" when the ad
                        // has none, to tell the client the file is complete.
                        Bundle data = new Bundle();
                        data.putInt("state", 2);
                        data.putInt("progress", 100);
                        String packagenamekey = topOnAd.getPkg() == null ? "" : topOnAd.getPkg();
                        data.putString("pkg", packagenamekey);
                        Message msgprogress = Message.obtain();
                        msgprogress.what = 4;
                        msgprogress.setData(data);
                        try {
                            // A failed send is ignored so the install report below still runs.
                            msg.replyTo.send(msgprogress);
                        } catch (Exception e) {
                        }
                        final PicksDownloader adsManager = PicksDownloader.getInstance(context);
                        final com.cmcm.orion.picks.internal.loader.Ad adsDesc = PicksDownloader.toAd(topOnAd);
                        adsManager.reportInstall(topOnAd.getPkg(), new InstallReport("", adsDesc, reportUrl2)); // 上报安装
                    } else {
                        // A toast appears only when the caller sent text; without a network a
                        // fixed error text is shown instead of it.
                        if (!TextUtils.isEmpty(toast)) {
                            LogUtils.log("picks_download", "toast:" + toast);
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                        DebugLog.log("start_down:" + reportUrl2 + "," + (topOnAd.getTitle() == null ? "" : topOnAd.getTitle()) + "," + (topOnAd.getPkg() == null ? "" : topOnAd.getPkg()));
                        // The client's replyTo travels with the download so the downloader can
                        // answer that client.
                        PicksDownloader.getInstance(context).startDownload(topOnAd, reportUrl2, true, true, msg.replyTo);
                    }
                } catch (Exception e) {
                    // Any failure, such as an "ad" extra that is absent or not a PicksAd, is
                    // logged and the message is dropped.
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
                break;
            }
            case 7: {
                try {
                    DebugLog.log("DownloadService::HandleMessage::DownloadDefine.MSG_PAUSE");
                    Bundle bundle = msg.getData();
                    PicksAd topOnAd = (PicksAd) bundle.getSerializable("ad");
                    if (null != topOnAd && !TextUtils.isEmpty(topOnAd.getPkg())) {
                        // false marks a pause, unlike the broadcast delete path, which passes
                        // true.
                        PicksDownloader.getInstance(DownloadService.this).stopTask(topOnAd.getPkg(), false);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 6: {
                try {
                    PicksAd topOnAd = (PicksAd) msg.getData().getSerializable("ad");
                    if (null != topOnAd && !TextUtils.isEmpty(topOnAd.getPkg())) {
                        PicksDownloader.getInstance(DownloadService.this).resumeTask(topOnAd.getPkg());
                    }
                } catch (Exception e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
                break;
            }
            case 5: {
                try {
                    PicksAd topOnAd = (PicksAd) msg.getData().getSerializable("ad");
                    if (null != topOnAd && !TextUtils.isEmpty(topOnAd.getPkg())) {
                        PicksDownloader.getInstance(DownloadService.this).removeTask(topOnAd.getPkg());
                    }
                } catch (Exception e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
                break;
            }
            default:
                // Unknown codes go to the base Handler.
                super.handleMessage(msg);
                break;
            }
        }
    }

}
