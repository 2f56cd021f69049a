/*
 * Collects user and app analytics events as PostReport records, buffers them in memory and uploads
 * them in batches on a timer. Each add method stamps a category, tag, item id, time and the
 * launch-time session id, then hands the record to addPostReport, which queues it in mPostList or,
 * while an upload is in flight, in mTempList. startReport begins the cycle: reportPost takes a
 * batch, attaches the header map built by setReportHead, encrypts the JSON and posts it, and the
 * network callback calls checkReport, which merges side-list events back and schedules the next
 * reportPost. pauseReport stops the timer, saveReport persists pending events through RealmUtil,
 * and the constructor reloads them.
 */
package com.drararel.www.module.manager;

import android.content.Context;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.report.AppOnline;
import com.drararel.www.bean.report.CountData;
import com.drararel.www.bean.report.PlayTime;
import com.drararel.www.bean.report.PostClick;
import com.drararel.www.bean.report.PostReport;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.bean.report.RePlay;
import com.drararel.www.bean.report.ReportConfig;
import com.drararel.www.bean.report.ReportData;
import com.drararel.www.bean.report.ShareTarget;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.bean.report.TimeOutData;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DateUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.SystemUtil;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.SystermConfig;
import com.zaldarel.ads.internal.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//数据上报封装
public class ReportManager {
    private String TAG = "ReportManager";
    /**
     * Lazily created by shareInstance; creating the instance also loads previously persisted
     * events into mPostList.
     */
    private static ReportManager manager;
    private boolean onOff = false;                                                          //控制日志上报开启或者关闭
    /**
     * Default batch size, replaced by ReportConfig.every_limit every time checkReport runs.
     */
    private int maxCount = 60;                                                              //控制每次上传日志条数
    /**
     * Default delay in milliseconds, replaced by every_time seconds times 1000 in checkReport, so
     * a config value of 30 gives 30000.
     */
    private int reportTime = 60 * 1000;                                                     //上传日志间隔
    private Timer timer = null;
    /**
     * True from the moment reportPost takes a batch until checkReport runs in the network
     * callback; while true, addPostReport diverts new events to mTempList.
     */
    private boolean isUploading = false;
    /**
     * Set by pauseReport and cleared by startReport; while set, checkReport does not schedule the
     * next upload.
     */
    private boolean isPaused = false;
    /**
     * Set by addHotStartedTime and consumed by the next addPostShow, which then drops exactly one
     * show event.
     */
    private boolean isHotStart = false;//被热启动的app，资源已经在内存但是页面需要重新执行一次的帖子
    private List<PostReport> mPostList = new LinkedList<>();       // 待上传数据
    private List<PostReport> mTempList = new LinkedList<>();       // 上传期间新增的数据
    private static final String AES_KEY = "YOUR_AES_KEY";
    private OkHttp okHttp = new OkHttp(OkManager.getShortClient());
    /**
     * Captured when the instance is constructed; it is used as the session id on every event and
     * as the header's session_id.
     */
    private long launchTime = System.currentTimeMillis();                              //app 启动的时间
    /**
     * Filled by setReportHead and attached to every batch; the same map object is reused, so a
     * later setReportHead call changes the header of later uploads. If setReportHead was never
     * called, batches go out with an empty header.
     */
    private Map<String, String> reportHead = new HashMap<>();

    public long getLaunchTime() {
        return launchTime;
    }

    /**
     * The null check is repeated inside the lock so two threads racing on first use do not both
     * construct an instance and both load persisted events.
     */
    public static ReportManager shareInstance() {
        if (manager == null) {
            synchronized (ReportManager.class) {
                if (manager == null) {
                    manager = new ReportManager();
                }
            }
        }
        return manager;
    }

    public void setOff() {
        this.onOff = false;
    }

    public void setOn() {
        this.onOff = true;
    }

    /**
     * Loads events persisted by saveReport in an earlier run so they are included in the first
     * batch of this run.
     */
    public ReportManager() {
        getLocalReport();
    }

    /**
     * Every key is written even when its source is null or empty, using "" as the value, so the
     * server always receives the full set of fields. Any exception is swallowed, leaving only the
     * keys that were put before the failure.
     */
    public void setReportHead(Context context) {
        try {
            String udid = CommonUtil.getUdid();
            String defaultUdid = CommonUtil.getDefaultUdid();
            // An empty or null udid falls back to CommonUtil.getDefaultUdid rather than "".
            if (udid != null && !udid.equals("")) {
                reportHead.put("udid", udid);
            } else {
                reportHead.put("udid", defaultUdid);
            }

            String packName = CommonUtil.getPackageName(context);
            if (packName != null && !packName.equals("")) {
                reportHead.put("package", packName);
            } else {
                reportHead.put("package", "");
            }

            String channel = "baidu";
            if (channel.equals("")) {
                reportHead.put("channel", "");
            } else {
                reportHead.put("channel", channel);
            }

            String appName = CommonUtil.getDisplayName(context);
            if (appName != null && !appName.equals("")) {
                reportHead.put("display_name", appName);
            } else {
                reportHead.put("display_name", "");
            }

            String appVersion = "8.2.9";
            if (appVersion.equals("")) {
                reportHead.put("app_version", "");
            } else {
                reportHead.put("app_version", appVersion);
            }

            String versionCode = String.valueOf(327);
            if (versionCode != null && !versionCode.equals("")) {
                reportHead.put("version_code", versionCode);
            } else {
                reportHead.put("version_code", "");
            }

            String timeZoneId = DateUtil.getTimeZoneName();
            if (timeZoneId != null && !timeZoneId.equals("")) {
                reportHead.put("timezone", timeZoneId);
            } else {
                reportHead.put("timezone", "");
            }

            String access = DeviceUtil.getNetWorkType(context);
            if (access != null && !access.equals("")) {
                reportHead.put("access", access);
            } else {
                reportHead.put("access", "");
            }

            reportHead.put("os", "android");

            String osVersion = SystemUtils.getOsVersion();
            if (osVersion != null && !osVersion.equals("")) {
                reportHead.put("os_version", osVersion);
            } else {
                reportHead.put("os_version", "");
            }

            String deviceModel = DeviceUtil.getOsModel();
            if (deviceModel != null && !deviceModel.equals("")) {
                reportHead.put("device_model", deviceModel);
            } else {
                reportHead.put("device_model", "");
            }

            String deviceBrand = DeviceUtil.getOsBrand();
            if (deviceBrand != null && !deviceBrand.equals("")) {
                reportHead.put("device_brand", deviceBrand);
            } else {
                reportHead.put("device_brand", "");
            }

            String deviceManufacturer = DeviceUtil.getOsManufacturer();
            if (deviceManufacturer != null && !deviceManufacturer.equals("")) {
                reportHead.put("device_manufacturer", deviceManufacturer);
            } else {
                reportHead.put("device_manufacturer", "");
            }

            String deviceId = DeviceUtil.getOsId();
            if (deviceId != null && !deviceId.equals("")) {
                reportHead.put("device_id", deviceId);
            } else {
                reportHead.put("device_id", "");
            }

            String deviceId2 = DeviceUtil.getLanguage(context);
            if (deviceId2 != null && !deviceId2.equals("")) {
                reportHead.put("language", deviceId2);
            } else {
                reportHead.put("language", "");
            }


            String resolution = DensityUtil.getScreenResolution(context);
            if (resolution != null && !resolution.equals("")) {
                reportHead.put("resolution", resolution);
            } else {
                reportHead.put("resolution", "");
            }

            // String.valueOf of the numeric density is never null or empty, so the dpi number is
            // always written.
            String display = String.valueOf(DensityUtil.getDensityDpi(context));
            if (display != null && !display.equals("")) {
                reportHead.put("display_density", display);
            } else {
                reportHead.put("display_density", "");
            }

            String carrier = SystemUtils.getProviderName(context);
            if (carrier != null && !carrier.equals("")) {
                reportHead.put("carrier", carrier);
            } else {
                reportHead.put("carrier", "");
            }

            String imsi = SystemUtil.getOperatorCode(context);
            // The regex appends "-" after every complete group of three characters: "46000"
            // becomes "460-00", and "460001" becomes "460-001-" with a trailing dash.
            if (imsi != null && !imsi.equals("")) {
                //移动国家码（MCC）+移动网络码（MNC）
                String mcc_mnc = imsi.replaceAll("(.{3})", "$1-");//每三个字符之后加“-”
                LogUtil.info(TAG, "MCC(移动国家码)-MNC(移动网络码) 格式化后 ：" + mcc_mnc);

                if (mcc_mnc != null && !mcc_mnc.equals("")) {
                    reportHead.put("mcc_mnc", mcc_mnc);
                } else {
                    reportHead.put("mcc_mnc", "");
                }
            } else {
                reportHead.put("mcc_mnc", "");
                LogUtil.info(TAG, "MCC(移动国家码)-MNC(移动网络码) --- imsi ：" + imsi);
            }

            String rom = SystemUtils.getRomVersion();
            if (rom != null && !rom.equals("")) {
                reportHead.put("rom", rom);
            } else {
                reportHead.put("rom", "");
            }

            String update_version_code = "8.2.9";
            if (update_version_code.equals("")) {
                reportHead.put("update_version_code", "");
            } else {
                reportHead.put("update_version_code", update_version_code);
            }

            // The uid is "" whenever UserModule returns null or an empty id.
            String uid = UserModule.getInstance().getUserId();
            if (uid != null && !uid.equals("")) {
                reportHead.put("uid", uid);
            } else {
                reportHead.put("uid", "");
            }

            String location = SystemUtils.getLocationString(context);
            if (location != null && !location.equals("")) {
                reportHead.put("location", location);
            } else {
                reportHead.put("location", "");
            }
            // launchTime comes from the clock at construction, so the header's session_id is that
            // millisecond value as a decimal string, matching each event's session_id.
            if (launchTime == 0) {
                reportHead.put("session_id", "");
            } else {
                reportHead.put("session_id", launchTime + "");
            }

            LogUtil.info(TAG, "app启动时间 ： " + launchTime);
        } catch (Exception e) {
        }
    }


    /**
     * Synchronized so it cannot interleave with reportPost taking a batch. During an upload, new
     * events go to mTempList and are merged back by checkReport; duplicates are not filtered.
     */
    public synchronized void addPostReport(PostReport report) {
        if (isUploading) {
            mTempList.add(report);
        } else {
            mPostList.add(report);
        }
    }

    /**
     * Runs after every upload, whether it succeeded or failed, and from startReport when nothing
     * is pending. It re-reads the report config each time, so changes to the limit or interval
     * apply from the next cycle.
     */
    private synchronized void checkReport() {
        ReportConfig reportConfig = SystermConfig.getInstance().reportConfig;
        maxCount = reportConfig.every_limit;
        reportTime = reportConfig.every_time * 1000;
        LogUtil.info(TAG, "距离下次汇报倒计时：" + reportTime + " 毫秒" + "CommonUtil.spSynClient.getBoolean(\"REPORT_IS_HOT\", false):" + CommonUtil.spSynClient.getBoolean("REPORT_IS_HOT", false));
        // The merge happens only after an upload, because only then can mTempList hold events.
        if (isUploading && mTempList.size() > 0) {
            mPostList.addAll(mTempList);
            mTempList.clear();
        }
        // Cleared before the pause check so that events added while paused go straight to
        // mPostList, where saveReport can persist them.
        isUploading = false;
        if (isPaused) {
            return;
        }

        // One-shot task: each cycle schedules a fresh one, so the next upload starts reportTime ms
        // after the previous request finished, not at a fixed rate.
        TimerTask timerTask = new TimerTask() {// TimerTast是一个抽象类，实现了Runnable接口
            @Override
            public void run() {// run方法是我们需要实现的方法
                reportPost();
            }
        };

        // The Timer is recreated on demand because pauseReport cancels it and nulls the field, and
        // a cancelled java.util.Timer cannot accept new tasks.
        if (timer == null) {
            timer = new Timer();// 实例化Timer类
        }
        timer.schedule(timerTask, reportTime);// reportTime 毫秒后执行 timerTask
    }

    /**
     * 暂停汇报
     */
    public synchronized void pauseReport() {
        isPaused = true;
        if (timer == null) {
            return;
        }
        // Cancelling discards the scheduled task, but a request already in flight still completes;
        // its callback reaches checkReport, which returns early because isPaused is set.
        timer.cancel();
        timer = null;
    }

    /**
     * 开始上报
     */
    public synchronized void startReport() {
        isPaused = false;
        // The in-flight request's callback will reschedule the cycle itself, so returning here
        // keeps a second batch from starting alongside it.
        if (isUploading) {
            return;
        }
        // Pending events are uploaded immediately; otherwise only the timer is armed.
        if (mPostList.size() > 0) {
            reportPost();
        } else {
            checkReport();
        }
    }

    /**
     * Called on the Timer thread or the caller's thread. With nothing pending, it just re-arms the
     * timer through checkReport.
     */
    private synchronized void reportPost() {
        if (mPostList.size() == 0) {
            checkReport();
            return;
        }

        // Set before the batch is taken so events added from now until the callback land in
        // mTempList.
        isUploading = true;
        ReportData data = new ReportData();
        List<PostReport> mPostList1 = new LinkedList<>();

        LogUtil.info(TAG, "汇报CommonUtil.spSynClient.getBoolean(\"REPORT_IS_HOT\", false):" + CommonUtil.spSynClient.getBoolean("REPORT_IS_HOT", false));
        if (mPostList.size() < maxCount) {
            // While the REPORT_IS_HOT preference is false, this batch drops every items_show event
            // and sets the flag to true, so later batches send show events. For example, with the
            // flag false, [device_coldstart, items_show, video_play] sends two events.
            if (!CommonUtil.spSynClient.getBoolean("REPORT_IS_HOT", false)) {
                CommonUtil.spSynClient.putBoolean("REPORT_IS_HOT", true);
                for (int i = 0; i < mPostList.size(); i++) {
                    if (!mPostList.get(i).realmGet$tag().equals("items_show")) {
                        mPostList1.add(mPostList.get(i));
                    } else {
                        LogUtil.info(TAG, "REPORT_IS_HOT items_show");
                    }
                }
            } else {
                mPostList1.addAll(mPostList);
            }
            // With fewer than maxCount events, the whole list is sent, so the pending list is
            // emptied.
            mPostList.clear();
        } else {
            if (!CommonUtil.spSynClient.getBoolean("REPORT_IS_HOT", false)) {
                List<PostReport> mPostList2 = new ArrayList<>();
                CommonUtil.spSynClient.putBoolean("REPORT_IS_HOT", true);
                // With the flag false, show events are skipped and the rest are split by index:
                // non-show events at index 0 through maxCount go into the batch, and later ones
                // are kept. With maxCount 60 and 100 non-show events, indices 0–60 (61 events) are
                // sent and 61–99 (39) stay pending.
                for (int i = 0; i < mPostList.size(); i++) {
                    if (!mPostList.get(i).realmGet$tag().equals("items_show")) {
                        if (i <= maxCount) {//每次上传的数量maxCount
                            mPostList1.add(mPostList.get(i));
                        }
                        if (i > maxCount) {
                            mPostList2.add(mPostList.get(i));
                        }
                    }
                }
                if (mPostList2.size() > 0) {
                    mPostList = mPostList2;
                }

            } else {
                // subList returns views backed by the current list; the first maxCount events are
                // sent and the rest become the pending list. With maxCount 60 and 100 events, 60
                // are sent and 40 stay.
                mPostList1 = mPostList.subList(0, maxCount);
                List<PostReport> mPostList2 = mPostList.subList(maxCount, mPostList.size());
                if (mPostList2 != null) {
                    mPostList = mPostList2;
                }
            }
        }

        data.events = mPostList1;
        // gen_time records when the batch was built, separate from each event's own datetime.
        data.gen_time = System.currentTimeMillis();
        data.version = "2.1";
        data.header = reportHead;
        // The payload is serialized to JSON with Gson, passed through DigestUtils.encryptBase64
        // with AES_KEY, and sent as the form parameter "data".
        String encrypt = DigestUtils.encryptBase64(AES_KEY, GsonUtil.toJsonSafely(data));
        GsonUtil.toJsonSafely(data);
        LogUtil.info(TAG, "上传数据 ReportData：\n" + data.toString());

        // The post is asynchronous, so this method returns with isUploading still true; only the
        // callback clears it through checkReport.
        okHttp.newPostBuilder()
                .url(Ports.logReportUrl)
                .addParam("data", encrypt)
                .execute(new NetCallBack() {
                    // Success and error both just rearm the timer unless paused; events in a
                    // failed batch have already left mPostList and are not re-queued.
                    @Override
                    public void onSuccess(String data) {
                        checkReport();
                    }

                    @Override
                    public void onError(int code, String error) {
                        checkReport();
                    }
                });
    }

    /**
     * 帖子类型转换为上报类型
     */
    public String getReportType(String type, PostItem item) {
        // Portrait video (height greater than width) maps to "2", other video to "1", gif to "5",
        // image to "3" and text to "6". Unknown types, or a video with no item or video data, give
        // "". For example, a 720x1280 video gives "2" and a square one gives "1".
        int t = 0;
        switch (type) {
            case "video":
                if (item != null && item.video != null) {
                    if (item.video.height > item.video.width) {
                        t = 2;
                    } else {
                        t = 1;
                    }
                } else {
                    return "";
                }
                break;
            case "gif":
                t = 5;
                break;
            case "image":
                t = 3;
                break;
            case "text":
                t = 6;
                break;
            default:
                t = 0;
                break;
        }
        if (t == 0) {
            return "";
        } else {
            return String.valueOf(t);
        }
    }

    /**
     * Like every item-based add method here, it silently drops the event when the item or its id
     * is null. This one also sets total to 1 on the caller's CountData object before attaching it.
     */
    public void addVideoPlay(PostItem item, CountData countData) {
        //视频播放
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        countData.setTotal(1);
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("video_play");
        report.countData = countData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addVideoPlayTime(PostItem item, PlayTime playTime) {
        //视频播放时长
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("play_duration");
        report.playTime = playTime;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Attaches the caller's RePlay object to the report under the video_replay tag.
     */
    public void addVideoRepent(PostItem item, RePlay rePlay) {
        //视频播放完成重播按钮点击次数
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("video_replay");
        report.rePlay = rePlay;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addVideoProgressBarFront(PostItem item, CountData countData) {
        //在播放器进度条往前拖动点击次数
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("play_left_jump_count");
        report.countData = countData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addVideoProgressBarBehand(PostItem item, CountData countData) {
        //在播放器进度条往后拖动点击次数
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("play_right_jump_count");
        report.countData = countData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Share and share-success events use different tags but carry the same ShareTarget payload.
     */
    public void addPostShare(PostItem item, ShareTarget shareType) {
        //分享帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_share");
        report.shareType = shareType;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostShareSuccess(PostItem item, ShareTarget shareType) {
        //分享成功
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_sharesuccess");
        report.shareType = shareType;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Attaches the caller's SourceData under the items_comment tag.
     */
    public void addPostComment(PostItem item, SourceData sourceData) {
        //评论帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_comment");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostCollect(PostItem item, SourceData sourceData) {
        //收藏帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_favorite");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostHate(PostItem item, SourceData sourceData) {
        //踩帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_down");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Uses the same items_down tag as addPostHate, so a comment dislike differs from a post
     * dislike only by the item id and sourceData it carries.
     */
    public void addPostCommentHate(CommentItem item, SourceData sourceData) {
        //踩评论
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_down");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostUp(PostItem item, SourceData sourceData) {
        //顶帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_up");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Shares the items_up tag with addPostUp, so only the item id and sourceData set it apart.
     */
    public void addPostCommentUp(CommentItem item, SourceData sourceData) {
        //顶评论
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_up");
        report.sourceData = sourceData;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Carries no payload object, only the item id, time and session.
     */
    public void addPostDownload(PostItem item) {
        //下载帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_download");
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostShow(PostItem item, PostShow postShow) {
        //帖子显示
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        // After a hot start, exactly one show event is dropped and the flag is reset, so the
        // following show events are recorded.
        if (isHotStart) {
            isHotStart = false;
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_show");
        report.postShow = postShow;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addPostFullPage(PostItem item, PostClick postClick) {
        //全屏页点击帖子
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_click");
        report.postClick = postClick;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Uses the same items_click tag as addPostFullPage; the PostClick payload is the only field
     * that differs between them.
     */
    public void addPostToDetial(PostItem item, PostClick postClick) {
        //帖子点击
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("user_operation");
        report.realmSet$tag("items_click");
        report.postClick = postClick;
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * App-level events have no item, so item_id is set to "" rather than left unset.
     */
    public void getAppOnlineTime(AppOnline appOnline) {
        //获取app在线时长
        PostReport report = new PostReport();
        report.realmSet$category("app_operation");
        report.realmSet$tag("app_online");
        report.appOnline = appOnline;
        report.realmSet$item_id("");
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * The caller's type string is stored on the report alongside the timeout payload.
     */
    public void addTimeOutStatistics(String type, TimeOutData timeOutData) {
        //网络超时统计
        PostReport report = new PostReport();
        report.realmSet$category("app_operation");
        report.realmSet$tag("network_monitor");
        report.realmSet$type(type);
        report.realmSet$item_id("");
        report.timeOutData = timeOutData;
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * The flag is set before the event is queued, so the next addPostShow call is dropped even if
     * it runs before this event is uploaded.
     */
    public void addHotStartedTime() {
        //热启动
        PostReport report = new PostReport();
        report.realmSet$category("BSBDJ_devicestart_data");
        report.realmSet$tag("device_hotstart");
        report.realmSet$type("");
        report.realmSet$item_id("");
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        isHotStart = true;
        addPostReport(report);
    }

    /**
     * Same category as the hot and first start events; only the tag differs.
     */
    public void addColdStartedTime() {
        //冷启动
        PostReport report = new PostReport();
        report.realmSet$category("BSBDJ_devicestart_data");
        report.realmSet$tag("device_coldstart");
        report.realmSet$type("");
        report.realmSet$item_id("");
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    public void addVideoRate(PostItem item, float rate) {
        //视频完播率
        if (item == null) {
            return;
        }
        if (item.id == null) {
            return;
        }
        // Only completion rates of at least 0.8 are reported: 0.75 is dropped, and 0.8f is kept
        // because the float is just above the double 0.8. The type comes from getReportType and
        // may be "".
        if (item == null || rate < 0.8) {
            return;
        }
        PostReport report = new PostReport();
        report.realmSet$category("BSBDJ_user_operation_data");
        report.realmSet$tag("items_finish");
        report.realmSet$type(getReportType(item.type, item));
        report.realmSet$item_id(item.id);
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * Recorded with empty type and item id, under the same category as the hot and cold start
     * events.
     */
    public void addFirstStartedTime() {
        //首次安装启动
        PostReport report = new PostReport();
        report.realmSet$category("BSBDJ_devicestart_data");
        report.realmSet$tag("device_firststart");
        report.realmSet$type("");
        report.realmSet$item_id("");
        report.realmSet$datetime(System.currentTimeMillis());
        report.realmSet$session_id(getLaunchTime());
        addPostReport(report);
    }

    /**
     * A null result from RealmUtil is ignored, leaving mPostList empty; otherwise the stored
     * events are appended in the order they were read.
     */
    private void getLocalReport() {
        List<PostReport> mPostList2 = RealmUtil.readList(PostReport.class, true);
        if (mPostList2 != null) {
            mPostList.addAll(mPostList2);
            LogUtil.info(TAG, "mPostList size  start " + mPostList.size());
        }
    }

    /**
     * Pauses first so no timer fires while the list is written. Only mPostList is persisted, and
     * an empty list writes nothing; the events survive until getLocalReport reads them on the next
     * construction.
     */
    public synchronized void saveReport() {
        pauseReport();//暂停定时器
        if (mPostList.size() > 0) {
            LogUtil.info(TAG, "mPostList size save " + mPostList.size());
            RealmUtil.saveReports(mPostList);
        }
    }
}
