/*
 * Sets up process-wide state at startup and tracks which activities are visible, for usage
 * reporting. attachBaseContext installs multidex and, in the main process only, starts a
 * cold-start timer. onCreate then installs a crash handler and sets up crash reporting, analytics,
 * the database, screen-unit scaling, social login, push, ads, a notification channel and a startup
 * service; if any step throws, the later steps are skipped and the exception is only logged. The
 * class is also its own activity lifecycle callback: it counts started activities and, for
 * activities whose class name contains "MainAct", stores start and background timestamps in shared
 * preferences and reports the time online between them. It also holds the shared sound player, a
 * time recorder, and the playback status with its listeners.
 */
package com.drararel.www;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drararel.www.activity.StatusListener;
import com.drararel.www.activity.TimeRecorder;
import com.drararel.www.bean.report.AppOnline;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.service.InitializeService;
import com.drararel.www.service.MediaPlayerServer;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.LogUtils;
import com.drararel.www.utils.TimeUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.zaldarel.ads.SpriteAD;
import com.zaldarel.ads.SpriteInitiator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import java.util.concurrent.TimeoutException;
import com.tencent.android.tpush.XGIOperateCallback;

public class BdjApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Bound to the main looper when the class loads, so code on any thread can post work to the UI
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in onCreate, so it is null for anything that reads it earlier, such as code run
     * from attachBaseContext.
     */
    public static Context appContext;
    public static IWXAPI wxApi;
    public static Tencent tencent;

    /**
     * Assigned as the first step of onCreate; getInstance returns null before then.
     */
    private static BdjApplication instance;
    private String tag = "BdjApplication";

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so zero means no activity of
     * this process is currently started.
     */
    private int startedActivityCount = 0;
    /**
     * Set to false whenever the started count falls to zero.
     */
    private boolean isForeground = true;

    /**
     * Runs from attachBaseContext, before onCreate. It finds the running-process entry whose pid
     * is this process's pid and whose name equals the package name, because the default process is
     * named after the package.
     */
    public boolean isMainProcess(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;

        if (Build.VERSION.SDK_INT >= 3) {
            processInfos = am.getRunningAppProcesses();
        }
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (Build.VERSION.SDK_INT >= 3) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized BdjApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            registerActivityLifecycleCallbacks(this);
            // The previous default handler is stored before the new one is installed, so that
            // every exception this handler does not swallow still reaches it.
            FinalizerTimeoutHandler crashHandler = new FinalizerTimeoutHandler();
            crashHandler.originalHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            isForeground = true;
            appContext = getApplicationContext();

            // WebView's data-directory suffix only takes effect if it is set before the process
            // first uses a WebView, which is why this runs this early.
            setWebViewDataDirectorySuffix(this);
            //====bug保护====;
            final String packageName = appContext.getPackageName();
            // Read from /proc instead of from the activity manager; a null result counts as the
            // main process in the next check.
            final String processName = readProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            // Crash logs are uploaded only from the main process or when the name is unknown; for
            // example, a process named "com.drararel.www:push" gets false.
            boolean upload_process_log = processName == null || processName.equals(packageName);
            strategy.setUploadProcess(upload_process_log);
            strategy.setAppVersion("8.2.9");
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);

            //UMENG
            initUmeng();

            // Captures the system brightness at launch; 0 if the setting cannot be read.
            BrightnessManager.getInstance().mode = getScreenBrightness();

            // Realm must be initialised before a default configuration is set or any default Realm
            // instance is opened.
            Realm.init(this);
            Realm.setDefaultConfiguration(RealmUtil.getConfiguration());
            initLogUtils();

            // Screen adaptation scales by the pt subunit only, with dp and sp scaling turned off.
            AutoSizeConfig.getInstance().getUnitsManager()
                    .setSupportDP(false)
                    .setSupportSP(false)
                    .setSupportSubunits(Subunits.PT);

            //微信
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            // The app is registered under the same id the API was created with.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            //QQ
            tencent=Tencent.createInstance("YOUR_QQ_APP_ID",this);

            //微博
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://auth.example/weibo/response.php",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            WbSdk.install(this, authInfo);
            //信鸽推送
            XGPushManager.registerPush(appContext, new PushRegisterCallback());

            // Each parameter pairs an initiator class name with that network's app id;
            // applicationInit gets this list before init and setAppKey run.
            List<SpriteInitiator.Param> arrayList = new ArrayList<>();
            arrayList.add(new SpriteInitiator.Param("com.zaldarel.ads.third.toutiao.ToutiaoInitiator", "YOUR_TOUTIAO_APP_ID"));
            SpriteAD.applicationInit(getApplicationContext(), arrayList);

            SpriteAD.init(this.getApplicationContext());
            SpriteAD.setAppKey("YOUR_SPRITE_APP_KEY");

            // 在application中创建通知渠道
            createNotificationChannel();

            /**
             * 初始化服务
             */
            InitializeService.start(appContext);
            hideHiddenApiWarning();
        } catch (Exception e) {
            // Only the message is logged, and everything after the failing step in the try block,
            // such as the notification channel or the startup service, is not set up for this
            // process.
            LogUtil.info(tag, e.getMessage());
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. The trim also strips the trailing NUL padding
     * of that file, since NUL sorts below the space character. Returns null if the file cannot be
     * opened or read.
     */
    private static String readProcessName(int pid) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the raw system brightness value, or 0 when the setting does not exist.
     */
    private int getScreenBrightness(){
        int value = 0;
        ContentResolver cr = getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 通过反射关闭隐藏 API 的警告提示
     */
    private void hideHiddenApiWarning(){
        // Both reflection blocks are independent: a failure in the first is only printed, and the
        // second block still runs.
        try {
            Class<?> packageParser = Class.forName("android.content.pm.PackageParser$Package");
            if (packageParser == null) {
                return;
            }
            Constructor<?> declaredConstructor = packageParser.getDeclaredConstructor(String.class);
            if (declaredConstructor == null) {
                return;
            }
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Gets the running ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown flag to true so the platform treats the
            // hidden-API warning as already shown. Each missing piece ends the method quietly.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            if (activityThread == null) {
                return;
            }
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            if (currentActivityThread == null) {
                return;
            }
            currentActivityThread.setAccessible(true);
            Object targetActivityThread = currentActivityThread.invoke(null);
            if (targetActivityThread == null) {
                return;
            }
            Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            if (mHiddenApiWarningShown == null) {
                return;
            }
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.set(null, Long.MAX_VALUE);
            mHiddenApiWarningShown.setBoolean(targetActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only on API 26 and later, where channels exist. Creating a channel whose id already exists
     * does not change its sound or vibration settings, so later edits to these settings reach only
     * new installs.
     */
    private void createNotificationChannel() {
        // 在API>=26的时候才能使用,26为android 8.0
        if (Build.VERSION.SDK_INT >= 26) {
            // 通知管理器
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 新建渠道
            NotificationChannel channel = new NotificationChannel("subscribe", "notification", 2);
            channel.enableLights(false);//关闭通知出现时的闪灯
            channel.enableVibration(false);//关闭通知出现时的震动
            // A single zero-length pattern, so that no vibration plays.
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null,null);//关闭通知声音
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The app key and channel are read from the manifest meta-data rather than written into the
     * code.
     */
    private void initUmeng() {
        String UMENG_APPKEY = CommonUtil.getMetaData(getApplicationContext(), "UMENG_APPKEY");
        String UMENG_CHANNEL = CommonUtil.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
        UMConfigure.init(getApplicationContext(),UMENG_APPKEY,UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,null);
    }

    /**
     * Turns console logging and file logging off, sets the global tag, and removes the log border.
     */
    private void initLogUtils() {
        LogUtils.Builder builder = new LogUtils.Builder(this)
                .setLogSwitch(false)
                .setGlobalTag("bdj")
                .setLog2FileSwitch(false)
                .setBorderSwitch(false);
        builder.setLogFilter(1);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded during the rest of
        // startup.
        MultiDex.install(this);

        if (isMainProcess()) {
            // The timer is named "cold_start" and starts only in the main process, so helper
            // processes do not restart it.
            TimeUtils.start("cold_start");
        }
    }

    /**
     * From Android P, processes of one app may not share a WebView data directory. Each
     * non-default process therefore gets its own suffix; for example, a ":remote" process uses
     * "com.drararel.www:remote".
     */
    public void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            String processName = getProcessName(context);
            LogUtil.info(tag, "progress -> " + processName);

            if (!"com.drararel.www".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }

        }
    }

    /**
     * Returns null for a null context or when no running process has this pid.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo=null;
        if (Build.VERSION.SDK_INT >= 3) {
            processInfo = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo1:processInfo){
                if (processInfo1.pid == android.os.Process.myPid()) {
                    return processInfo1.processName;
                }}
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean lastForeground = isForeground;
        startedActivityCount++;

        AppOnline online = new AppOnline();
        if (activity.getLocalClassName().contains("MainAct")) {
            // Timestamps are stored in milliseconds and sent in seconds. A missing start time
            // defaults to now and a missing background time defaults to 0.
            int beginTime = (int) (CommonUtil.preferences.getLong("report_startup_time", System.currentTimeMillis()) / 1000);
            int endTime = (int) (CommonUtil.preferences.getLong("report_backstage_time", 0L) / 1000);
            // A span is reported only when the main screen went to the background after it last
            // started. For example, start 1000 s and background 1600 s reports 1000–1600; on a
            // first launch the end is 0 and nothing is sent.
            if (endTime > beginTime) {
                online.setBegin_time(beginTime);
                online.setEnd_time(endTime);
                ReportManager.shareInstance().getAppOnlineTime(online);
                int current = (int) System.currentTimeMillis();
                LogUtil.info(tag,"进入前台 activity "+ activity.getLocalClassName() + " 111" +"apponline.begin_time:" +beginTime+" end_time:"+ endTime+" current：" + current);
            }
            // Resets the start time on every main-screen start, whether or not a span was
            // reported.
            CommonUtil.preferences.putLong("report_startup_time", System.currentTimeMillis());
        }

        LogUtil.info(tag,"进入前台 activity "+ activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        //判断程序是否退出到后台
        if (startedActivityCount == 0) {
            isForeground = false;
        }

        if (activity.getLocalClassName().contains("MainAct")) {
            // The background timestamp is written here and later read back by onActivityStarted as
            // the end of the span; the next line reads it back only to log it.
            CommonUtil.preferences.putLong("report_backstage_time", System.currentTimeMillis());
            int time = (int) CommonUtil.preferences.getLong("report_backstage_time", System.currentTimeMillis());
            LogUtil.info(tag,"进入后台 activity " + activity.getLocalClassName() +" ：" + time);

            //记录退至后台
            CommonUtil.preferences.putBoolean("REPORT_IS_HOT", false);
        }
        LogUtil.info(tag,"进入后台 activity " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When no activity is started, pending usage data is saved through the report manager.
        if (startedActivityCount == 0) {
            isForeground = false;
            ReportManager.shareInstance().saveReport();
        }
        LogUtil.info(tag,"销毁的时候 activity " + activity.getLocalClassName());
    }

    /** Playback status of the shared sound player, as the older screens show it. */
    public enum Status {
        /**
         * No listener or status is set before the first call to setStatus.
         */
        start, stop, end
    }

    /**
     * Created once with the application and shared by every caller of getMediaPlayerAction.
     */
    private final MediaPlayerServer.PlayerActionImpl mediaPlayerAction = new MediaPlayerServer.PlayerActionImpl();
    private final TimeRecorder timeRecorder = new TimeRecorder();
    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();
    private Status status;

    /** The one sound player that every MediaPlayerHandler of the older screens drives. */
    public MediaPlayerServer.PlayerActionImpl getMediaPlayerAction() {
        return mediaPlayerAction;
    }

    public TimeRecorder getTimeRecorder() {
        return timeRecorder;
    }

    /** Adds a listener once; it hears every later status change. */
    public void registerStatusListener(StatusListener listener) {
        // Null and already-registered listeners are ignored; "already registered" is decided by
        // the listener's equals method.
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /** The last playback status, or null before any sound has played. */
    public Status getStatus() {
        return status;
    }

    /**
     * Stores the status, then notifies listeners in registration order on the caller's thread. It
     * loops over a copy so a listener may register another one during the callback without a
     * ConcurrentModificationException; one registered that way hears only later changes.
     */
    public void setStatus(Status status) {
        this.status = status;
        for (StatusListener listener : new ArrayList<StatusListener>(statusListeners)) {
            listener.onStatusChanged(status);
        }
    }

    /**
     * Swallows a TimeoutException thrown on the FinalizerWatchdogDaemon thread, which otherwise
     * ends the process when an object's finalizer runs too long. Every other exception goes to the
     * handler that was installed before it. originalHandler must be assigned before this handler
     * is installed, as onCreate does.
     */
    static class FinalizerTimeoutHandler implements Thread.UncaughtExceptionHandler {
        Thread.UncaughtExceptionHandler originalHandler;

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if ((thread.getName().equals("FinalizerWatchdogDaemon")) && ((throwable instanceof TimeoutException))) {
                throwable.printStackTrace();
                LogUtils.log("uncaughtException FinalizerWatchdogDaemon TimeoutException ");
                return;
            }
            this.originalHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Only logs the result of push registration: the device token on success, or the error code
     * and message on failure.
     */
    static class PushRegisterCallback
            implements XGIOperateCallback {
        @Override
        public void onSuccess(Object data, int flag) {
            LogUtils.logWithTag("TPush", "注册成功，设备token为：" + data);
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            LogUtils.logWithTag("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
        }
    }
}
