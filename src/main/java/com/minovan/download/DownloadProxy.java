/*
 * Fetches, verifies and unpacks a plugin's zip archives into its plugin directory. The constructor
 * reads the locally recorded versions and parses the configured URL list into remote entries with
 * MD5 and size. A caller then runs prepare, whose checkUpdate fills m_needDownLoad and checks free
 * space, and then prepareDownload, whose downloadPlugin fetches each archive to a ".tmp" file
 * (resuming from its length when it can), renames it, checks its MD5, extracts it and records the
 * new versions. Progress goes straight to the listener, while results are posted on the main
 * thread. A socket or timeout error in foreground mode registers a network listener that reruns
 * downloadPlugin when the state becomes 1.
 */
package com.minovan.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import com.minovan.plugin.INetStateListener;
import com.minovan.plugin.LayaPluginManager;
import com.minovan.plugin.PluginProxy;
import com.minovan.util.PluginUtils;
import com.minovan.util.statistics.StatisticalEventMgr;
import com.selnevel.utils.Common;
import com.selnevel.utils.FileUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.LogUtil;
import com.selnevel.utils.MD5Util;
import com.selnevel.utils.ThreadPoolTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadProxy {
    private String TAG = "DownloadProxy";

    private Context m_context = null;
    /**
     * Semicolon-separated list of "key,url,md5" triples taken from the plugin's config;
     * getPluginVersion splits it into m_plugin_md5.
     */
    private String packUrl;

    // 本地版本信息
    private String localVersion = "";
    // 最新版本信息
    private String latestVersion;
    /**
     * Locally recorded entries per key, loaded by PluginUtils.getVersionInfo; checkUpdate compares
     * them with the remote entries.
     */
    Map<String, JsConfig.FileMD5> m_plugin_versions = new HashMap<String, JsConfig.FileMD5>();
    /**
     * Remote entries keyed by the first field of each triple, filled by getPluginVersion;
     * flushVersionInfo writes this whole map as the new local record after a successful download.
     */
    Map<String, JsConfig.FileMD5> m_plugin_md5 = new HashMap<String, JsConfig.FileMD5>();
    /**
     * Subset of m_plugin_md5 that checkUpdate marks for fetching; downloadPlugin only iterates
     * this map, so checkUpdate (through prepare) must run first.
     */
    Map<String, JsConfig.FileMD5> m_needDownLoad = new HashMap<String, JsConfig.FileMD5>();

    private int pluginSize;
    /**
     * mTotalSize is the sum of FileSize over every parsed entry, not only the needed ones, and it
     * is the denominator of each progress percent; mProgress is the byte count reached in the
     * current run.
     */
    long mTotalSize = 0, mProgress = 0;

    /**
     * Set by CancelDownload and cleared when downloadPlugin starts; the copy loops poll it after
     * each chunk, so a cancel takes effect within one 1024-byte read.
     */
    boolean mBreakPointResumeCancel = false;
    /**
     * Serializes downloadPlugin runs, such as a caller's run and one restarted by the network
     * listener; it is reentrant, so the recursive restart inside downloadPlugin can take it again.
     */
    private Lock mLock = new ReentrantLock();

    private ProgressReportingOutputStream mOutputStream;

    /**
     * When false, MD5RefeshThread hashes the files on disk instead of using the configured MD5.
     */
    private boolean m_isDebug = false;
    /**
     * Stored by CancelDownload and called with true once downloadPlugin sees the cancel after a
     * file's copy, then cleared so it fires only once.
     */
    private ValueCallback<Boolean> mCancelCallback = null;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, network errors do not register the retry listener and an oversized resumed file
     * does not trigger a restart.
     */
    public boolean bIsBackDownload = false;

    DownloadNetStateLis mDownloadLis = new DownloadNetStateLis();

    private String pluginName;

    /**
     * The order matters: the local versions are loaded first, then the remote entries are parsed,
     * which also sets mTotalSize, so getPluginSize is valid right after construction.
     */
    public DownloadProxy(Context context, String name) {
        this.m_context = context;
        pluginName = name;
        getVersionInfo();
        getPluginVersion();
    }

    /**
     * Holds the listener of the failed run so that a later network change can restart
     * downloadPlugin with it.
     */
    private class DownloadNetStateLis implements INetStateListener {
        IDownloadSessionListener mDownLoadLis;

        public void SetDownloadListener(IDownloadSessionListener lis) {
            mDownLoadLis = lis;
        }

        @Override
        public void onNetStateChange(int state) {
            // Only state 1 triggers a restart; the run gets its own thread so the notifying thread
            // is not blocked, and mLock makes it wait for any run still in progress.
            if (state == 1) {
                new Thread() {
                    @Override
                    public void run() {
                        mProgress = 0;
                        downloadPlugin(mDownLoadLis);
                    }

                }.start();
            }
        }
    }

    /**
     * Writes one line of the form "name:key,FileName,md5;key,...;" followed by a newline into
     * version.txt, overwriting it; for pluginName "p", key "a" and FileName "a.zip" the line is
     * "p:a,a.zip," plus the hash plus ";". The hash comes from the file at the plugin path plus
     * the key, not plus FileName.
     */
    private class MD5RefeshThread extends ThreadPoolTask {
        @Override
        public void run() {
            File md5file = new File(getPluginPath() + "version.txt");
            StringBuilder sb = new StringBuilder();
            sb.append(pluginName);
            sb.append(":");
            for (Map.Entry<String, JsConfig.FileMD5> entry : m_plugin_md5.entrySet()) {
                JsConfig.FileMD5 info = entry.getValue();
                String key = entry.getKey();
                sb.append(key);
                sb.append(",");
                sb.append(info.FileName);
                sb.append(",");
                String md5 = info.MD5;
                if (!m_isDebug) {
                    String path = getPluginPath() + key;
                    md5 = MD5Util.getFileMD5(new File(path));
                }
                sb.append(md5);
                sb.append(";");
            }
            sb.append("\n");
            try {
                FileOutputStream out = new FileOutputStream(md5file);
                out.write(sb.toString().getBytes());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks, adding each chunk both to the returned count and to the shared
     * mProgress, and reports progress after each chunk. On cancel it stops after writing the
     * current chunk. An IOException goes to excuteException and is swallowed, so the caller only
     * sees a short count. The finally block closes both buffered wrappers and with them the given
     * streams.
     */
    private synchronized int copy(InputStream input, OutputStream output, IDownloadSessionListener downLoadLis) {
        // Read bytes and write to destination until eof
        byte[] buf = new byte[1024];
        int numBytesRead = 0;
        int numBytesCopy = 0;
        BufferedInputStream bis = new BufferedInputStream(input, 1024);
        BufferedOutputStream bos = new BufferedOutputStream(output, 1024);

        try {
            while ((numBytesRead = bis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, numBytesRead);
                numBytesCopy += numBytesRead;
                mProgress += numBytesRead;
                if (isCancelled()) {
                    if (Common.DEBUG) {
                        LogUtil.e(TAG, "mmmmmm stop downloading ...copy.. bIsbackGround = " + bIsBackDownload
                                + " this = " + this);
                    }
                    break;
                }
                publishProgress((int) mProgress,downLoadLis);
            }

            bos.flush();
        } catch (IOException e) {
            excuteException(e,downLoadLis);
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return numBytesCopy;
    }

    /**
     * Returns true only for SocketException, SocketTimeoutException and ConnectTimeoutException;
     * for these, in foreground mode, it registers mDownloadLis so the download reruns on a network
     * change. Any other exception returns false, so downloadPlugin posts an error result.
     */
    private boolean excuteException(Exception e, IDownloadSessionListener downLoadLis) {
        if (!(e instanceof SocketException) && !(e instanceof SocketTimeoutException)
                && !(e instanceof ConnectTimeoutException)) {
            return false;
        } else {
            if (!bIsBackDownload) {
                mDownloadLis.SetDownloadListener(downLoadLis);
                LayaPluginManager.getInstance().addNetStateListener(mDownloadLis);
            }
        }
        return true;
    }

    /**
     * Appends to an existing partial file. The count starts at the file's current length, so the
     * result is the file's total size and can be compared with the full expected size; for
     * example, 400 bytes on disk plus 600 received returns 1000. The loop ends on a read of 0 or
     * -1.
     */
    private synchronized long copyFromBreakPoint(InputStream input, File f, IDownloadSessionListener downLoadLis) {
        // Read bytes and append to the existing file until eof
        byte[] buf = new byte[1024];
        long numBytesRead = 0;
        long numBytesCopy = 0;
        try {
            RandomAccessFile rf = new RandomAccessFile(f, "rw");
            numBytesCopy = f.length();
            // Seeks to the end so that new bytes follow the part already on disk instead of
            // overwriting it.
            rf.seek(f.length());
            while ((numBytesRead = input.read(buf)) > 0) {
                rf.write(buf, 0, (int) numBytesRead);
                numBytesCopy += numBytesRead;
                mProgress += numBytesRead;
                if (isCancelled()) {
                    if (Common.DEBUG) {
                        LogUtil.e(TAG, "mmmmmm stop downloading ...copyFromBreakPoint.. bIsbackGround = "
                                + bIsBackDownload + " this = " + this);
                    }
                    break;
                }
                publishProgress((int) mProgress,downLoadLis);
            }
            input.close();
            rf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            excuteException(e,downLoadLis);
            e.printStackTrace();
        }

        return numBytesCopy;
    }

    private boolean isCancelled() {
        return mBreakPointResumeCancel;
    }

    /**
     * The percent is bytes divided by mTotalSize, clamped to 1, and 0 when the total is 0; for
     * example, 300 of 1200 gives 0.25. This is called on the downloading thread, not through
     * mMainHandler.
     */
    private void publishProgress(long numBytesCopy,IDownloadSessionListener downLoadLis) {
        float percent = 0f;
        if (mTotalSize != 0) {
            percent = (float) (numBytesCopy * 1.0 / mTotalSize);
        }
        if (percent > 1) {
            percent = 1f;
        }
        if (downLoadLis != null) {
            downLoadLis.onDownloadProgress(pluginName, percent);
        }
    }

    /**
     * If a cancel is already pending, the new callback is answered with true at once; in every
     * case the flag is set and clb is stored, and downloadPlugin calls it later when the copy loop
     * stops.
     */
    public void CancelDownload(boolean bIsBackGround,final ValueCallback<Boolean> clb) {
        if (Common.DEBUG) {
            LogUtil.e(TAG, "mmmmmm CancelDownload bIsbackGround = " + bIsBackDownload + " this = " + this);
        }
        if (mBreakPointResumeCancel && clb != null) {
            clb.onReceiveValue(true);
        }
        mBreakPointResumeCancel = true;
        mCancelCallback = clb;
    }

    private void reFreshMD5Background() {
    }

    /**
     * Creates or returns the "plugins" folder under the app files directory; prepare only uses it
     * to measure free space.
     */
    private File createDir() {
        return FileUtils.createDir(FileUtils.getFilesDir(m_context),"plugins");
    }

    public void setPluginVersion() {

    }

    /**
     * An entry needs download when it has no local record, when no file exists at the plugin path
     * plus its key, or when the remote MD5 differs from the recorded one, ignoring case. For
     * example, remote "AB" against local "ab" with the file present is not fetched. An empty local
     * record means every remote entry is fetched. Returns whether anything needs fetching.
     */
    public boolean checkUpdate() {
        if (m_needDownLoad != null) {
            m_needDownLoad.clear();
        }
        getVersionInfo();
        if (m_plugin_versions.isEmpty()) {
            // 由于本地版本信息文件为空，说明可能是首次运行这个插件。
            m_needDownLoad.putAll(m_plugin_md5);
            return true;
        }

        for (Map.Entry<String, JsConfig.FileMD5> entry : m_plugin_md5.entrySet()) {
            JsConfig.FileMD5 fileMd5 = entry.getValue();
            JsConfig.FileMD5 localMd5 = m_plugin_versions.get(entry.getKey());
            if (localMd5 == null) {
                if (Common.DEBUG) {
                    LogUtil.e("", "checkUpdate err name = " + entry.getKey());
                }
                m_needDownLoad.put(entry.getKey(), fileMd5);
                continue;
            }
            String md5Value = fileMd5.MD5;

            String version = localMd5.MD5;
            // The comparison value is the locally recorded MD5, not a hash of the file on disk.
            String latestMd5Value = version;
            String path = getPluginPath() + entry.getKey();
            File f = new File(path);
            if (!f.exists()) {
                if (m_needDownLoad == null) {
                    m_needDownLoad = new HashMap<String, JsConfig.FileMD5>();
                }
                m_needDownLoad.put(entry.getKey(), fileMd5);
            } else if (!md5Value.equalsIgnoreCase(latestMd5Value)) {
                if (m_needDownLoad == null) {
                    m_needDownLoad = new HashMap<String, JsConfig.FileMD5>();
                }
                m_needDownLoad.put(entry.getKey(), fileMd5);
            }
        }
        if (m_needDownLoad == null || m_needDownLoad.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private void getVersionInfo() {
        PluginUtils.getVersionInfo(m_context,pluginName,m_plugin_versions);
    }

    private void flushVersionInfo() {
        PluginUtils.flushVersionInfo(m_context,pluginName,m_plugin_md5);
    }

    private void getPluginVersion() {
        try {
            mProgress = 0;
            mTotalSize = 0;
            packUrl = JsConfig.getInstance().getPluginJsInfo(pluginName).getZipUrl();
            String[] allurls = packUrl.split(";");
            for (int i = 0; i < allurls.length; ++i) {
                String[] temp = allurls[i].split(",");
                if (temp.length != 3) {
                    if (Common.DEBUG) {
                        LogUtil.e("", "getPluginVersion 参数不足！ len = " + temp.length);
                    }
                    continue;
                }
                JsConfig.FileMD5 fileMd5 = new JsConfig.FileMD5();
                fileMd5.FileUrl = temp[1];
                fileMd5.MD5 = temp[2];

                // The file name ends at the "?" when there is one, or at the end of the URL
                // otherwise, so it never includes the query.
                int pos = fileMd5.FileUrl.indexOf("?");
                if (pos == -1) {
                    pos = fileMd5.FileUrl.length();
                }
                fileMd5.FileName = fileMd5.FileUrl.substring(fileMd5.FileUrl.lastIndexOf("/") + 1, pos);
                long start = System.currentTimeMillis();
                String query = new URL(fileMd5.FileUrl).getQuery();
                // Stays -1 when the query has no size parameter; such an entry lowers mTotalSize
                // by 1, and downloadPlugin treats -1 as "accept any length".
                int size = -1;
                if (query != null && !"".equals(query)) {
                    int ss = query.indexOf("size=");
                    if (ss != -1) {
                        ss += "size=".length();
                        // The value runs from just after "size=" to the next "&", or to the end of
                        // the query.
                        int ee = query.indexOf("&", ss);
                        if (ee == -1) {
                            ee = query.length();
                        }
                        size = Integer.parseInt(query.substring(ss, ee));
                    }
                }
                fileMd5.FileSize = size;

                Log.e("ddd", ">>>>>>>>>>>>>>>>>>getGetRemoteFileSize" + (System.currentTimeMillis() - start));
                mTotalSize += fileMd5.FileSize;
                m_plugin_md5.put(temp[0], fileMd5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPluginPath() {
        return FileUtils.getPluginDir(m_context,pluginName);
    }

    /**
     * Each needed entry is handled in one of three ways: a final file whose length already equals
     * FileSize is kept and counted as progress, a shorter ".tmp" is resumed with a Range request,
     * and a missing ".tmp" is fetched from the start. Once all entries are renamed into place, a
     * second pass checks each archive's MD5, extracts it and deletes it. It then records the
     * versions and posts result 0.
     */
    public long downloadPlugin(IDownloadSessionListener downLoadLis) {
        mLock.lock();
        long numBytesCopy = 0;
        boolean isSuccessful = false;
        // Resets the cancel flag and progress so that a new run does not stop at once after an
        // earlier cancel.
        mBreakPointResumeCancel = false;
        mProgress = 0;
        File destFolder = null;
        File tempFile = null;
        try {
            Set<Map.Entry<String, JsConfig.FileMD5>> entrys = m_needDownLoad.entrySet();
            for (Map.Entry<String, JsConfig.FileMD5> entry : entrys) {
                destFolder = new File(getPluginPath() + entry.getValue().FileName.trim());
                // 在sdk上建立文件
                String destPath = getPluginPath() + entry.getValue().FileName.trim();
                tempFile = new File(destPath + ".tmp");
                File f = new File(destPath);
                // 建立文件
                String path = getPluginPath();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                URL url = new URL(entry.getValue().FileUrl);

                URLConnection conn = url.openConnection();

                int length = entry.getValue().FileSize;
                // Starts as true so that a ".tmp" at least as long as expected, which matches none
                // of the branches below, is taken as complete and renamed.
                isSuccessful = true;
                // The finished file's bytes go into mProgress so the percent still covers it; the
                // continue also skips the rename because the final file is already there.
                if (f.exists() && f.length() == length) {
                    isSuccessful = true;
                    mProgress += length;
                    continue;
                } else if (tempFile.exists()
                        && length > tempFile.length()) {
                    long fn = tempFile.length();
                    if (Common.DEBUG) {
                        LogUtil.e(TAG, "mmmmmm Downdoad from breakpoint : size is = " + fn + ", total is " + length
                                + " this = " + this + " bIsBackDownload = " + bIsBackDownload);
                    }
                    // 断点续传
                    publishProgress(fn,downLoadLis);
                    mProgress += (int) fn;
                    URLConnection c = url.openConnection();
                    // Asks the server for the bytes from the current offset on; with 400 bytes on
                    // disk the value is "bytes=400-".
                    c.setRequestProperty("RANGE", "bytes=" + fn + "-");
                    numBytesCopy = copyFromBreakPoint(c.getInputStream(), tempFile, downLoadLis);
                    // numBytesCopy already includes the earlier bytes, so equality with the full
                    // length means the file is complete; -1 means the size was unknown.
                    if (numBytesCopy == length || length == -1) {
                        isSuccessful = true;
                    } else {
                        isSuccessful = false;
                        if (Common.DEBUG) {
                            LogUtil.e(TAG,
                                    "mmmmmm Download incomplete bytesCopied=" + tempFile.length() + ", length" + length
                                            + " this = " + this + " bIsBackDownload = " + bIsBackDownload);
                        }
                        // More bytes than expected means the partial file cannot be trusted, so in
                        // foreground mode both files are deleted and the whole run restarts; the
                        // nested call resets the progress and holds the reentrant lock a second
                        // time.
                        if (numBytesCopy > length) {
                            if (!bIsBackDownload) {
                                tempFile.delete();
                                f.delete();
                                downloadPlugin(downLoadLis);
                                return numBytesCopy;
                            }
                        }
                    }
                    if (Common.DEBUG) {
                        LogUtil.e(TAG,
                                "mmmmmm Download copyFromBreakPoint OK bytesCopied=" + tempFile.length() + ", length"
                                        + length + " this = " + this + " bIsBackDownload = " + bIsBackDownload);
                    }
                    // A cancel returns early only when a callback is stored, which leaves the
                    // ".tmp" file in place so a later run can resume it.
                    if (isCancelled()) {
                        if (Common.DEBUG) {
                            LogUtil.e(TAG, "mmmmmm stop downloading ..downloadPlugin breakpoint... bIsbackGround = "
                                    + bIsBackDownload + " this = " + this);
                        }
                        if (mCancelCallback != null) {
                            if (Common.DEBUG) {
                                LogUtil.e(TAG, "mmmmmm valueCallback callback 2 = " + bIsBackDownload + " this = "
                                        + this);
                            }
                            mCancelCallback.onReceiveValue(true);
                            mCancelCallback = null;
                            return numBytesCopy;
                        }
                    }
                } else if (!tempFile.exists()) {
                    if (Common.DEBUG) {
                        LogUtil.e(TAG,
                                "mmmmmm Downdoad file = " + tempFile.length() + ", total is " + length + " this = "
                                        + this + " bIsBackDownload = " + bIsBackDownload);
                    }
                    // A fresh download writes into the ".tmp" name, so a partial file never takes
                    // the final name.
                    mOutputStream = new ProgressReportingOutputStream(tempFile);
                    publishProgress(0,downLoadLis);
                    numBytesCopy = copy(conn.getInputStream(), mOutputStream, downLoadLis);
                    if (numBytesCopy == length || length == -1) {
                        isSuccessful = true;
                    } else {
                        isSuccessful = false;
                        if (Common.DEBUG) {
                            LogUtil.e(TAG,
                                    "mmmmmm Download incomplete bytesCopied=" + numBytesCopy + ", length" + length
                                            + " this = " + this + " bIsBackDownload = " + bIsBackDownload);
                        }
                    }
                    if (Common.DEBUG) {
                        LogUtil.e(TAG,
                                "mmmmmm Download file OK bytesCopied=" + tempFile.length() + ", length" + length
                                        + " this = " + this + " bIsBackDownload = " + bIsBackDownload);
                    }
                    // copy's finally block has already closed this stream through its buffered
                    // wrapper.
                    mOutputStream.close();
                    if (isCancelled()) {
                        if (Common.DEBUG) {
                            LogUtil.e(TAG, "mmmmmm stop downloading ..downloadPlugin copy ... bIsbackGround = "
                                    + bIsBackDownload + " this = " + this);
                        }
                        if (mCancelCallback != null) {
                            if (Common.DEBUG) {
                                LogUtil.e(TAG, "mmmmmm valueCallback callback 3 = " + bIsBackDownload + " this = "
                                        + this);
                            }
                            mCancelCallback.onReceiveValue(true);
                            mCancelCallback = null;
                            return numBytesCopy;
                        }
                    }
                }
                // An incomplete file stops the run but its ".tmp" stays on disk, so the next run
                // takes the resume branch.
                if (!isSuccessful) {
                    return numBytesCopy;
                }
                // Renaming only after a full fetch means a final file of the right size marks an
                // archive as complete.
                tempFile.renameTo(new File(destPath));
            }
            // 下载完成之后进行文件的解压
            StatisticalEventMgr.getInstance().SetArgument("Downloaded", System.currentTimeMillis(), PluginProxy.s_sGameId,
                    StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
            for (Map.Entry<String, JsConfig.FileMD5> entry : m_needDownLoad.entrySet()) {
                // 解析zip包的文件路径
                String destPath = getPluginPath() + entry.getValue().FileName.trim();
                tempFile = new File(destPath);
                if (!tempFile.exists()) {
                    continue;
                }
                // A hash mismatch is thrown as an IOException; the catch block then deletes the
                // files, and because it is not a network error the listener receives
                // DOWNLOADSTATUS_DOWNLOADERROR.
                if (!MD5Util.getFileMD5(tempFile).equalsIgnoreCase(entry.getValue().MD5)) {
                    throw new IOException("md5 mismatch: " + destPath);
                }
                ZipFile zipFile = new ZipFile(destPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry ze = entries.nextElement();
                    if (ze.isDirectory()) {
                        continue;
                    }
                    InputStream is = zipFile.getInputStream(ze);
                    String fileName = ze.getName();
                    // Folder parts of each entry name are dropped, so all files land flat in the
                    // plugin directory and a later entry overwrites an earlier one with the same
                    // name.
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    File outFile = new File(getPluginPath() + fileName);
                    // 建立一个可写文件
                    OutputStream output = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024 * 1024];
                    int n = is.read(buffer);
                    while (n != -1) {
                        output.write(buffer, 0, n);
                        n = is.read(buffer);
                    }
                    output.close();
                    is.close();
                }
                // The archive is deleted once it has been extracted; only the extracted files
                // remain.
                tempFile.delete();
            }
            StatisticalEventMgr.getInstance().SetArgument("Unzip", System.currentTimeMillis(), PluginProxy.s_sGameId,
                    StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
            // Records all of m_plugin_md5 as the local versions, so the next checkUpdate compares
            // against these values.
            flushVersionInfo();
            mMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (downLoadLis != null) {
                        downLoadLis.onDownloadResult(pluginName, 0);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // Read errors inside the copy loops are caught there, so exceptions reaching this
            // block come from opening streams, the MD5 check or unzipping; the partial file and
            // the final file of the current entry are removed.
            tempFile.delete();
            destFolder.delete();
            // Network errors are left to the retry listener, so no error result is posted for
            // them.
            if (!excuteException(e,downLoadLis)) {
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (downLoadLis != null) {
                            downLoadLis.onDownloadResult(pluginName, IDownloadSessionListener.DOWNLOADSTATUS_DOWNLOADERROR);
                        }
                    }
                });
            }
        } finally {
            // Releases the lock on every exit, including the early returns inside the loop.
            mLock.unlock();
        }
        return numBytesCopy;
    }

    /**
     * Its write only passes the bytes on; progress is counted in copy instead.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
        }
    }

    /**
     * Covers all parsed entries, with -1 added for each entry whose size is unknown.
     */
    public long getPluginSize() {
        return mTotalSize;
    }

    public String GetPluginName() {
        return this.pluginName;
    }

    /**
     * 注意同步异步的处理
     */

    public synchronized void prepare(final IDownloadSessionListener iDownLoadLis) {
        // 1执行检查
        if (!checkUpdate()) {

            // Nothing needs fetching, so success (0) is posted on the main thread and no download
            // starts.
            mMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (iDownLoadLis != null) {
                        iDownLoadLis.onDownloadResult(pluginName, 0);
                    }
                }
            });
            StatisticalEventMgr.getInstance().SetArgument("UseOld", System.currentTimeMillis(), PluginProxy.s_sGameId,
                    StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
            return;
        }
        // 2空间判断
        if (FileUtils.getSdcardFreeSpace(createDir().getAbsolutePath()) <= mTotalSize) {// 所需空间大于剩余空间
            // There must be strictly more free space than mTotalSize, which counts every parsed
            // entry and not only the ones that need fetching.
            if (Common.DEBUG) {
                LogUtil.e("DownloadProxy", "磁盘空间不足！");
            }
            // This and onDownloadStart are called directly on the caller's thread, unlike the
            // result callbacks, which are posted through mMainHandler.
            iDownLoadLis.onNoEnoughSpace();
            return;
        }
        // 3开始下载
        StatisticalEventMgr
                .getInstance()
                .SetArgument("StartDownload", System.currentTimeMillis(), PluginProxy.s_sGameId,
                        StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);
        // prepare only signals the start; the caller then calls prepareDownload to fetch the
        // files.
        iDownLoadLis.onDownloadStart(pluginName);
    }

    /**
     * Runs the whole fetch, check and unzip on the calling thread and returns the byte count of
     * the last file handled; only the result callback is posted to the main thread.
     */
    public void prepareDownload(IDownloadSessionListener iDownLoadLis) {
        downloadPlugin(iDownLoadLis);
    }
}
