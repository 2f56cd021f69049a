/*
 * Downloads one URL with OkHttp on its own run call, writing to a ".tmp" file that is renamed to
 * the final name only on success. Before it runs, the caller sets a listener and the shared task
 * map; FileDownloadManager.submit sets the map. run registers the task under both its file name
 * and its URL, and removes both keys on success or failure, which lets other code see a download
 * in progress. state moves from BEGIN to SUCCESS, CANCEL or FAILURE, and the finally block picks
 * its cleanup from it.
 */
package com.drararel.www.utils.download;

import android.text.TextUtils;

import com.drararel.www.net.util.LogUtil;
import com.zaldarel.ads.internal.download.DownHelp;
import com.zaldarel.ads.internal.utils.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownTask extends Thread {
    /**
     * 下载状态
     */
    enum DownloadState {
        BEGIN, // 开始
        SUCCESS, // 成功
        CANCEL, // 取消
        FAILURE, // 失败
    }

    private String url;
    private String fileName;
    private String saveDir;
    DownloadState state = DownloadState.BEGIN;
    private boolean cancelled = false;
    /**
     * Must be set before run starts, because run reads it without a null check.
     */
    private Map<String, FileDownTask> taskMap;
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 创建下载任务
     *
     * @param url      下载URL
     * @param saveDir  文件保存目录
     * @param fileName 文件名称
     */
    public FileDownTask(String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public void setTaskMap(Map<String, FileDownTask> taskMap) {
        this.taskMap = taskMap;
    }

    @Override
    public void run() {
        state = DownloadState.BEGIN;
        if (listener != null) {
            // The start callback fires before the duplicate check, so a task that then bails out
            // as a duplicate still reports a start.
            listener.onDownloadStart(url, saveDir);
        }
        //设置线程优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        FileOutputStream fos = null;
        InputStream is = null;
        Response response;
        try {
            // A malformed result throws MalformedURLException, which is caught and marks the task
            // FAILURE.
            URL urlHttp = new URL(UrlUtil.getRealDownloadUrl(url));
            if ("".equals(urlHttp)) {
                return;
            }
            // This fallback name keeps any ".mp4" suffix, unlike the names AdVideoCacheUtil passes
            // in.
            if (TextUtils.isEmpty(fileName)) {
                fileName = DownHelp.setDownName("", urlHttp.toString());
            }
            /**保证同一个文件只会有一个任务对此件进行操作**/
            if (taskMap.containsKey(fileName)) {
                return;
            }
            taskMap.put(fileName, this);
            taskMap.put(url, this);
            Request mOkHttpRequest = new Request.Builder().url(urlHttp).build();
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build();
            response = mOkHttpClient.newCall(mOkHttpRequest).execute();
            // A non-2xx response is closed and rethrown as IOException; that becomes FAILURE, and
            // the map keys are removed.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length; that gives allSize 0 and the
            // smallest buffer.
            int length = (int) response.body().contentLength();
            /** 开始下载 **/
            byte buff[];
            File fileDir = new File(saveDir);
            if (!fileDir.exists()) {// 如果目标文件所在的目录不存在,则穿件
                fileDir.mkdirs();
            }
            // Partial data stays under the ".tmp" name, so the cache lookup, which checks the bare
            // name, never sees an incomplete file.
            File tempTmpFile = new File(fileDir, fileName + ".tmp");
            fos = new FileOutputStream(tempTmpFile);

            // Example: 20,971,520 bytes / 1024 / 1024 = 20 MiB, which is under 35, so the buffer
            // is 14 KB.
            int allSize = length / 1024 / 1024;
            int bufSize = 1024 * 2;
            if (allSize < 5) {
                bufSize = 1024 * 2;
            } else if (allSize < 15) {
                bufSize = 1024 * 6;
            } else if (allSize < 35) {
                bufSize = 1024 * 14;
            } else if (allSize < 55) {
                bufSize = 1024 * 22;
            } else if (allSize < 75) {
                bufSize = 1024 * 30;
            } else {
                bufSize = 1024 * 40;
            }
            buff = new byte[bufSize];

            int readsize;
            long currentSize = 0; // 当前保存的量
            int num = 0;
            while ((readsize = is.read(buff)) != -1) {
                // Cancellation is checked after a read, so the chunk just read is not written.
                if (cancelled) {// 中途取消退出
                    state = DownloadState.CANCEL;
                    break;
                }
                currentSize += readsize; // 上一次保存的量加上这一次保存的量
                fos.write(buff, 0, readsize);//写入文件
                fos.flush();
                // Logs on the first chunk, then each time num passes 150 (chunk 152, 303, and so
                // on), so once every 151 chunks.
                if (num > 150 || num == 0) {//约150次汇报一次
                    LogUtil.debug("FileDownTask", "正在下载:" + fileName + "   currentSize:" + currentSize);
                    num = 0;
                }
                num++;
            }
            if (cancelled) {// 中途取消
                state = DownloadState.CANCEL;
            } else {
                state = DownloadState.SUCCESS;
                tempTmpFile.renameTo(new File(fileDir, fileName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = DownloadState.FAILURE;
        } finally {
            // CANCEL and BEGIN match no case and leave the map untouched.
            switch (state) {
                case SUCCESS:
                    if (listener != null) {
                        listener.onDownloadComplete(url, saveDir);
                    }
                    taskMap.remove(url);
                    taskMap.remove(fileName);
                    break;
                case FAILURE:
                    taskMap.remove(url);
                    taskMap.remove(fileName);
                    break;
            }
            // Closes the network stream before the file stream; a failure on the first close skips
            // the second.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks run on the download thread, not the caller's.
     */
    public interface DownloadListener {
        public void onDownloadStart(String url, String saveDir);

        public void onDownloadComplete(String url, String saveDir);
    }
}
