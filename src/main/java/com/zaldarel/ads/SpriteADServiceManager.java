/*
 * A lazily created singleton with no fields of its own. It reads SpriteAD.getContext, so
 * SpriteAD.init or applicationInit must have run first. startAPKDownload works out the file name,
 * folder and notice on the calling thread. A worker thread then runs download, which streams to a
 * temporary file and reports progress to the notice. On success the notice is cancelled and
 * DownHelp opens the installer; on failure the notice shows the failure text.
 */
package com.zaldarel.ads;

import android.content.Context;
import android.os.Environment;

import com.zaldarel.ads.internal.bean.data.UpdateBean;
import com.zaldarel.ads.internal.download.DownHelp;
import com.zaldarel.ads.internal.download.DownNoticeWithRemoteViews;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and installs app updates for the host app, with a progress notification.
 */
public final class SpriteADServiceManager {

    /** Folder under external storage where update apks are kept, as "&lt;md5 of url&gt;.apk". */
    private static final String DOWNLOAD_FOLDER = "addownload";

    private static SpriteADServiceManager instance;

    private SpriteADServiceManager() {
    }

    public static synchronized SpriteADServiceManager getInstance() {
        if (instance == null) {
            instance = new SpriteADServiceManager();
        }
        return instance;
    }

    /** Opens the system installer for directory/fileName, with the context given to SpriteAD. */
    public void installApk(String fileName, String directory) {
        // Passes the names in DownHelp's order, folder first and file second.
        DownHelp.installApk(SpriteAD.getContext(), directory, fileName);
    }

    /**
     * Downloads the update's apk on a background thread into external storage/addownload, as
     * "&lt;md5 of the url&gt;.apk", showing the progress in a notification, then opens the
     * installer. A failed download is shown in the notification and leaves no file behind.
     */
    public void startAPKDownload(UpdateBean updateBean) {
        final Context context = SpriteAD.getContext();
        final String downloadUrl = updateBean.getBody().getDownload_url();
        final String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + DOWNLOAD_FOLDER + File.separator;
        // The name depends only on the url, so a second download of the same url writes to the
        // same file.
        final String fileName = StringUtil.getMD5(downloadUrl) + ".apk";
        final String title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // Every update download uses notice id 1, so two downloads running at once share one
        // notice.
        final DownNoticeWithRemoteViews notice = new DownNoticeWithRemoteViews(context, title, 1);
        notice.setDownloadUrl(downloadUrl);
        // Network and file work would block the calling thread, and Android forbids network calls
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(downloadUrl, new File(directory), fileName, title, notice);
                } catch (IOException e) {
                    ADLog.d("update download failed: " + e);
                    notice.contentNotice(title, "下载失败");
                    return;
                }
                // The progress notice is removed before the installer opens.
                notice.cancel();
                DownHelp.installApk(context, directory, fileName);
            }
        }, "apk-download").start();
    }

    /** Writes to "&lt;fileName&gt;.tmp" and renames it once the whole body has arrived. */
    private static void download(String url, File directory, String fileName, String title,
                                 DownNoticeWithRemoteViews notice) throws IOException {
        // mkdirs fails when the folder cannot be made, for example when external storage is not
        // writable.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File tmpFile = new File(directory, fileName + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            // Any status other than 200 ends as an IOException before the temporary file is
            // opened.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // getContentLength is -1 when the server sends no length, which keeps the progress at
            // 0.
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // done is a long, so done * 100 cannot overflow. For example, 2,500,000 of
                    // 10,000,000 bytes gives 25.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the whole percent changes caps the updates at 101. For
                    // example, a 10,485,760-byte file read in 8,192-byte blocks takes 1,280 reads.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        notice.progressNotice(title, progress);
                    }
                }
            }
            File apkFile = new File(directory, fileName);
            // The .apk name appears only once every byte is written, so a cut-off download never
            // looks complete.
            if (!tmpFile.renameTo(apkFile)) {
                throw new IOException("cannot rename " + tmpFile + " to " + apkFile);
            }
        } catch (IOException e) {
            // Also catches the failed rename and the non-200 status; deleting a temporary file
            // that was never created does nothing. The exception is rethrown so the caller can
            // show its failure notice.
            tmpFile.delete();
            throw e;
        } finally {
            // Runs on every path, success or failure.
            connection.disconnect();
        }
    }
}
