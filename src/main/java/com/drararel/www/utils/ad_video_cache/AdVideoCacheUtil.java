/*
 * Maps an ad video URL to a local cached copy in the ad cache directory, or starts a background
 * download so that a later call can find one, and prunes old files from that cache. Both lookup
 * methods build the cache name the same way: they take DownHelp.setDownName and strip a trailing
 * ".mp4". resolveVideoPath passes that same name to FileDownTask, so a finished download lands
 * exactly where later lookups check. Before starting a download, resolveVideoPath checks
 * FileDownloadManager's shared task map to avoid starting a second one for the same file.
 * Exceptions are swallowed, and callers get the original URL or null instead.
 */
package com.drararel.www.utils.ad_video_cache;

import android.content.Context;
import android.text.TextUtils;

import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.download.FileDownTask;
import com.drararel.www.utils.download.FileDownloadManager;
import com.zaldarel.ads.internal.download.DownHelp;

import java.io.File;

public class AdVideoCacheUtil {

    private static final String TAG = "AdVideoCacheUtil";
    /**
     * Created eagerly, so getInstance only returns it and never constructs.
     */
    private static AdVideoCacheUtil instance = new AdVideoCacheUtil();


    public static synchronized AdVideoCacheUtil getInstance() {
        return instance;
    }

    private AdVideoCacheUtil() {
    }

    /**
     * 本地存在缓存视频时返回本地路径；
     * 否则开启后台下载缓存视频，并返回原始videoUrl;
     */
    public String resolveVideoPath(final Context context, final String videoUrl) {
        try {
            // If any condition fails, no cache lookup happens and the method falls through to
            // return the URL unchanged.
            if (FileUtil.isSdCardMounted() && !TextUtils.isEmpty(videoUrl) && BDJAppUtil.isWifiConnected(context)) {
                final String path = FileUtil.getAdCachePath(context);
                String fileName = DownHelp.setDownName("", videoUrl);
                // Example: "abc.mp4" has length 7, so 7 - 4 = 3 and the name becomes "abc"; a name
                // that is exactly ".mp4" gives 0 and is kept as is.
                if (fileName != null && fileName.endsWith(".mp4")) {
                    int length = fileName.length() - 4;
                    if (length > 0) {
                        fileName = fileName.substring(0, length);
                    }
                }
                File videoFile = new File(path + "/" + fileName);
                if (videoFile.exists()) {
                    LogUtil.errorWithTag(TAG,"本地文件信息：videoUrl ="+videoUrl+"   path ="+path+"  fileName = " +fileName);
                    return videoFile.getPath();
                }
                //能走到这，说明需要下载缓存视频
                FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance();
                // Running tasks put themselves in this map under both file name and URL, but only
                // once their run begins. A task that is queued but not yet started is therefore
                // not found here, and a duplicate submitted meanwhile quits at its own map check
                // in run.
                FileDownTask task = fileDownloadManager.getTasks().get(fileName);
                if (task != null) {
                    LogUtil.errorWithTag(TAG,"队列已经存在"+fileName+"下载任务:"+task.getUrl());
                    return videoUrl;
                }
                LogUtil.errorWithTag(TAG,"下载文件信息：videoUrl ="+videoUrl+"   path ="+path+"  fileName = " +fileName);
                // Passing the stripped name stops FileDownTask from deriving its own name, so the
                // completed file matches what getCachedVideoPath looks for.
                task = new FileDownTask(videoUrl, path, fileName);
                task.setListener(new FileDownTask.DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String saveDir) {
                        LogUtil.errorWithTag(TAG, "开始下载-缓存视频广告 url = " + url);
                    }
                    @Override
                    public void onDownloadComplete(String url, String saveDir) {
                        LogUtil.errorWithTag(TAG, "下载完成-缓存视频广告 url = " + url);
                    }
                });
                // Returns immediately after queuing, so this call still plays from the network
                // URL.
                fileDownloadManager.submit(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when a gate condition fails, after queuing a download, or after an exception.
        return videoUrl;
    }

    /**
     * 当前广告视频是否存在缓存，存在的话返回本地缓存路径
     */
    public String getCachedVideoPath(final Context context, final String videoUrl) {
        try {
            // Unlike resolveVideoPath, this has no Wi-Fi check and never starts a download; it
            // returns null when nothing is cached.
            if (FileUtil.isSdCardMounted() && !TextUtils.isEmpty(videoUrl)) {
                final String path = FileUtil.getAdCachePath(context);
                String fileName = DownHelp.setDownName("", videoUrl);
                if (fileName != null && fileName.endsWith(".mp4")) {
                    int length = fileName.length() - 4;
                    if (length > 0) {
                        fileName = fileName.substring(0, length);
                    }
                }
                File videoFile = new File(path + "/" + fileName);
                if (videoFile.exists()) {
                    LogUtil.errorWithTag(TAG, "本地文件信息：videoUrl =" + videoUrl + "   path =" + path + "  fileName = " + fileName);
                    return videoFile.getPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Five days: 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which fits in int, so the int
     * arithmetic does not overflow before widening.
     */
    private static final long period = 5 * 24 * 60 * 60 * 1000;

    /**
     * 删除App缓存的广告视频
     *
     * @param clearAll 是否清空所有文件
     */
    public void deleteCacheAdVideo(String adVideoLocalPath, boolean clearAll) {
        if (TextUtils.isEmpty(adVideoLocalPath)) {
            return;
        }
        try {
            // With clearAll, every file goes regardless of age.
            if (clearAll) {
                FileUtil.clearDirectory(adVideoLocalPath);
            } else {
                File file = new File(adVideoLocalPath);
                // A path naming a plain file rather than a directory deletes nothing.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    for (File f : files) {
                        if (f != null) {
                            long lastModif = f.lastModified();
                            // Example: a file last modified six days ago is 518,400,000 ms old,
                            // which exceeds period, so it is deleted.
                            if (currentTime - lastModif > period) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "deleteCacheAdVideo: e--->" + e.toString());
        }
    }
}
