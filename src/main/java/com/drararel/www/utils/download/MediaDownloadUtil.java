/*
 * Saves a remote image or video into the DCIM/drararel folder under external storage, then asks
 * the system media scanner to index it so gallery apps can find it. download sends GIF and IMAGE
 * to downloadImage, which fetches the original-size file through Glide on an AsyncTask worker and
 * copies it under a timestamp name. It sends VIDEO to downloadVideo, which builds a FileDownTask
 * and hands it to VideoDownloadManager. On KitKat and later, a MediaScannerConnection is stored in
 * the static scanner field and connected before the work starts, because scanMedia reads that
 * field; older releases broadcast ACTION_MEDIA_SCANNER_SCAN_FILE instead.
 */
package com.drararel.www.utils.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.zaldarel.ads.internal.download.DownHelp;

import java.io.File;

/**
 * Singleton that saves images and videos into DCIM/drararel under external storage and registers
 * them with the media scanner. The scanner and the last saved file live in shared fields, so each
 * new download replaces them.
 */
public class MediaDownloadUtil {

    private static MediaDownloadUtil instance;

    /**
     * 媒体扫描器
     */
    private static MediaScannerConnection scanner;

    /**
     * 外部存储根目录
     */
    File externalDir = null;
    //已保存文件
    File savedFile = null;

    private MediaDownloadUtil() {

    }

    /**
     * Lazy creation is synchronized and the constructor is private, so every caller shares one
     * instance and with it the externalDir and savedFile fields.
     */
    public static synchronized MediaDownloadUtil getInstance() {
        if (instance == null) {
            instance = new MediaDownloadUtil();
        }
        return instance;
    }


    /**
     * 下载
     *
     * @param context   上下文
     * @param url       地址
     * @param type      种类
     * @param listener 下载监听
     *
     */
    public void download(Context context, String url, PrevieMediaType type, VideoDownloadListener listener) {
        // A null context, an empty url or a null type ends the call silently, with no toast and no
        // listener call.
        if (context == null || TextUtils.isEmpty(url) || type == null) {
            return;
        }
        // Any value other than GIF, IMAGE or VIDEO leaves the switch without downloading anything.
        switch (type) {
            case GIF:
            case IMAGE: {
                // The listener is not passed on, so image downloads report only through toasts and
                // the log.
                downloadImage(context, url, type);
                break;
            }
            case VIDEO: {
                downloadVideo(context, url, listener);
                break;
            }
        }
    }

    /**
     * 下载图片
     *
     * @param context 上下文
     * @param url     地址
     * @param type    种类 : {@link PrevieMediaType}
     */
    public void downloadImage(final Context context, final String url, final PrevieMediaType type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The checks run in order, storage and then network; each shows a toast and returns before
        // any background work is started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showShort("请检查SD卡是否可用");
            return;
        }
        if (!BDJAppUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort("请检查网络是否可用");
            return;
        }
        // onPreExecute runs on the main thread before doInBackground, so the scanner is created
        // before saveImage calls scanMedia on the worker thread.
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... params) {
                return saveImage(params);
            }

            @Override
            protected void onPostExecute(File file) {
                onImageSaved(file);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                onProgressValues(values);
            }

            @Override
            protected void onPreExecute() {
                // The connection goes into the static field that scanMedia reads; below KitKat
                // scanMedia takes the broadcast branch and never touches it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    scanner = new MediaScannerConnection(context, null);
                    scanner.connect();
                }
            }

            /**
             * 保存图片
             * @param params params
             * @return file
             */
            protected File saveImage(Void... params) {
                File result = null;
                try {
                    // downloadOnly with SIZE_ORIGINAL yields the full-size file in Glide's cache;
                    // target.get() blocks this worker thread until the file is ready or throws.
                    FutureTarget<File> target = Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    if (target == null) {
                        return null;
                    }
                    result = target.get();
                    if (result == null) {
                        return null;
                    }
                    externalDir = Environment.getExternalStorageDirectory();
                    File dir = new File(externalDir, "DCIM/drararel");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String suffix = getFileSuffix(type, url);
                    // For example, type GIF at 1234567 ms gives "1234567.gif"; IMAGE always gives
                    // ".jpg", whatever extension the url itself has.
                    String fileName = System.currentTimeMillis() + suffix;
                    savedFile = new File(dir, fileName);
                    FileUtil.copyFile(result, savedFile);
                    // scanMedia picks the image MIME type from the extension of this copied path.
                    scanMedia(context, savedFile.getAbsolutePath(), false);
                } catch (Exception e) {
                    // Any exception, including one from target.get(), is only logged, and the
                    // method returns whatever result held at that point.
                    LogUtil.errorWithTag("MediaDownloadUtil", e.getMessage());
                }
                // This returns Glide's cache file, not the copy; onImageSaved only tests it for
                // null and reports the path held in savedFile.
                return result;
            }

            protected void onImageSaved(File result) {
                if (result == null) {
                    return;
                }
                // savedFile is the shared field set in saveImage, so the path shown is that of the
                // latest copy made by this instance.
                ToastUtil.showCustom("图片已保存到" + savedFile.getAbsolutePath(), 0);
                LogUtil.errorWithTag("MediaDownloadUtil", "图片已保存到" + savedFile.getAbsolutePath());
            }

            protected void onProgressValues(Integer... values) {
                super.onProgressUpdate(values);
            }

        }.execute();
    }

    /**
     * 获取图片或者动态图片的后缀名
     * @param type type
     * @param url  url
     * @return string
     */
    public String getFileSuffix(PrevieMediaType type, String url) {
        // Returns null for an empty url and for any type other than GIF or IMAGE, such as VIDEO;
        // the url is not otherwise read.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String suffix = null;
        switch (type) {
            case GIF: {
                suffix = ".gif";
                break;
            }
            case IMAGE: {
                suffix = ".jpg";
                break;
            }
        }
        return suffix;
    }

    /**
     * 下载视频
     *
     * @param context          context
     * @param url              url
     * @param listener 下载监听
     */
    public void downloadVideo(final Context context, String url, final VideoDownloadListener listener) {
        try {
            // Unlike downloadImage, a missing SD card returns with no toast; storage, url and
            // network are all checked before anything is created.
            if (!FileUtil.isSdCardMounted()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!BDJAppUtil.isNetworkConnected(context)) {
                ToastUtil.showShort("当前网络不可用");
                return;
            }
            externalDir = Environment.getExternalStorageDirectory();
            File dir = new File(externalDir, "DCIM/drararel");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final String path = dir.getAbsolutePath();
            String videoUrl = url;
            // The name comes from DownHelp.setDownName, given an empty first argument and the url;
            // it is both the target file name and the key into the manager's task map.
            final String fileName = DownHelp.setDownName("", videoUrl);
            final File targetFile = new File(path + "/" + fileName);
            // A file that already exists under this name counts as already downloaded, and nothing
            // is queued.
            if (targetFile.exists()) {
                ToastUtil.showCustom("视频已存在", 0);
                return;
            }

            VideoDownloadManager downloadManager = VideoDownloadManager.getInstance();
            // A task already in the map under the same name means this download is under way, so
            // the call returns without attaching the new listener.
            FileDownTask task = downloadManager.getTasks().get(fileName);
            if (task != null) {
                LogUtil.errorWithTag("MediaDownloadUtil", "队列已经存在" + fileName + "下载任务:" + task.getUrl());
                return;
            }
            LogUtil.errorWithTag("MediaDownloadUtil", "下载文件信息：videoUrl =" + videoUrl + "   path =" + path + "  fileName = " + fileName);
            task = new FileDownTask(videoUrl, path, fileName);
            // The scanner is connected and the listener set only when a listener is given; with a
            // null listener the file is downloaded with no media scan.
            if (listener != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    scanner = new MediaScannerConnection(context, null);
                    scanner.connect();
                }
                task.setListener(new FileDownTask.DownloadListener() {
                    @Override
                    public void onDownloadStart(String fileUrl, String fileName) {
                        if(listener != null && targetFile != null){
                            // The caller receives the full target path rather than the bare name
                            // the task reports.
                            listener.onDownloadStart(fileUrl, targetFile.getAbsolutePath());
                        }
                    }


                    @Override
                    public void onDownloadComplete(String fileUrl, String fileName) {
                        if(listener != null && targetFile != null){
                            listener.onDownloadComplete(fileUrl, targetFile.getAbsolutePath());
                        }
                        // Scans with a video MIME type, relying on the connection made above still
                        // being held in the static field.
                        scanMedia(context, targetFile.getAbsolutePath(), true);
                    }
                });
            }
            // enqueue hands the task the shared map and runs it on a thread pool, so this method
            // returns before the download ends.
            downloadManager.enqueue(task);
        } catch (Exception e) {
            // Any exception is only printed; no listener method is called.
            e.printStackTrace();
        }
    }

    /**
     * 媒体扫描, 以便在图片库和视频库中可以找到新下载的图片或者视频
     * @param context context
     * @param mediaPath 媒体路径
     * @param isVideo           是否为视频.
     */
    private void scanMedia(final Context context, final String mediaPath, boolean isVideo) {
        // 刷新图库 -- > 让下载的图片或者视频可以在图库查看
        if (TextUtils.isEmpty(mediaPath) || context == null) {
            return;
        }
        // On KitKat and later the file is scanned through the connected scanner with an explicit
        // MIME type; older releases send a scan broadcast carrying a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String mimeType;
            if (isVideo) {
                mimeType = getVideoMimeType(mediaPath);
            } else {
                mimeType = getImageMimeType(mediaPath);
            }
            if (TextUtils.isEmpty(mimeType)) {
                return;
            }
            // If no scanner has been created yet, the scan is skipped silently.
            if (scanner == null) {
                return;
            }
            scanner.scanFile(context, new String[]{ mediaPath }, new String[]{ mimeType }, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LogUtil.errorWithTag("MediaDownloadUtil", "onScanCompleted: " + path);
                    LogUtil.errorWithTag("MediaDownloadUtil", "onScanCompleted: " + uri);
                    // Disconnects the shared connection once this scan completes; each later
                    // download creates and connects a fresh one before it scans.
                    if (scanner != null) {
                        scanner.disconnect();
                    }
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(mediaPath);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 获取图片mime类型
     * @param filename 文件名
     * @return string
     */
    private static String getImageMimeType(String filename) {
        // Matching is on the lowercased end of the whole path, so "/x/a.JPG" gives image/jpeg; any
        // unmatched ending, such as ".webp", also falls back to image/jpeg, so the result is never
        // empty.
        String extension = filename.toLowerCase();
        String mime = "";
        if (extension.endsWith("jpg") || extension.endsWith("jpeg")) {
            mime = "image/jpeg";
        } else if (extension.endsWith("png")) {
            mime = "image/png";
        } else if (extension.endsWith("gif")) {
            mime = "image/gif";
        } else {
            mime = "image/jpeg";
        }
        return mime;
    }

    /**
     * 获取视频的mime 类型
     * @param filename 文件名
     * @return string
     */
    private static String getVideoMimeType(String filename) {
        // In the same way, "clip.3GP" gives video/3gp, and every path without a 3gp ending maps to
        // video/mp4.
        String extension = filename.toLowerCase();
        String mime = "";
        if (extension.endsWith("mp4") || extension.endsWith("mpeg4")) {
            mime = "video/mp4";
        } else if (extension.endsWith("3gp")) {
            mime = "video/3gp";
        } else {
            mime = "video/mp4";
        }
        return mime;
    }




}
