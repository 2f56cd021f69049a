/*
 * Static helpers for the download flow: choosing a save directory, resolving a URL through
 * redirects, and deriving the saved file name from a Content-Disposition value or the URL. They
 * also check for, delete and install a file addressed as directory + "/" + name, and read an
 * archive's package name. The helpers share no state, so callers must pass the same directory and
 * name to each helper to reach one file.
 */
package com.zaldarel.ads.internal.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.zaldarel.ads.internal.utils.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public final class DownHelp {

    /**
     * 设计下载目录
     */
    public static String setDownPath(String savePath, String defPath) {
        String path;
        File f;
        // The assignment inside the condition lets mkdirs run only when the directory is missing;
        // if it cannot be created, defPath is returned without being checked.
        if ((savePath != null)
                && ((f = new File(path = savePath)).exists() || f.mkdirs())) {
            return path;
        }
        return defPath;
    }

    /**
     * 截断url中的参数，做为获取content-disposition中的filename的url
     * <p>
     * <p>
     * getUrlKey("http://www.google.com?aa=1")
     * <p>
     * return = "http://www.google.com"
     */
    public static String getUrlKey(String url) {
        try {
            if (url.contains("?")) {
                return url.substring(0, url.indexOf("?"));
            } else {
                return url;
            }
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * 设置保存下载的文件名
     */
    public static String setDownName(String contentDis, String downUrl) {
        // A decode failure is only printed; the name below is then chosen from whatever the two
        // values hold at that point.
        try {
            if (!TextUtils.isEmpty(contentDis)) {
                contentDis = UrlUtil.filterSpecialChar(contentDis);
                contentDis = URLDecoder.decode(contentDis, "utf-8");
            }
            if (!TextUtils.isEmpty(downUrl)) {
                downUrl = UrlUtil.filterSpecialChar(downUrl);
                downUrl = URLDecoder.decode(downUrl, "utf-8");
                if (downUrl.contains("?")) {
                    downUrl = downUrl.substring(0, downUrl.indexOf("?"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the part after the last slash or backslash is kept, so "dir/a.apk" becomes "a.apk"
        // and a bare "." or ".." becomes empty.
        if (!TextUtils.isEmpty(contentDis)) {
            contentDis = lastPathSegment(contentDis);
        }
        if (TextUtils.isEmpty(contentDis)) {
            return downUrl.substring(downUrl.lastIndexOf("/") + 1);
        } else {
            if (!contentDis.contains(".")) {
                return downUrl.substring(downUrl.lastIndexOf("/") + 1);
            } else {
                return contentDis;
            }
        }
    }

    private static String lastPathSegment(String name) {
        String segment = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * 获取重定向后的地址
     */
    public static String setDownUrl(String originUrl) {
        String downUrl = originUrl;
        HttpURLConnection conn = null;
        try {
            if (!TextUtils.isEmpty(downUrl)) {
                // HttpURLConnection follows same-protocol redirects by default, and reading the
                // response code forces the request, so getURL then reports the final address; on
                // any failure the original URL is returned.
                conn = (HttpURLConnection) new URL(downUrl).openConnection();
                conn.connect();
                conn.getResponseCode();
                String location = conn.getURL().toString();
                downUrl = location;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return downUrl;
    }

    /**
     * 检测是否存在下载的文件
     */
    public static boolean hasDownFile(String filePath, String fileName) {
        File file = new File(filePath.concat("/").concat(fileName));
        return file.exists();
    }

    /**
     * 删除已下载的文件
     */
    public static void delCacheFile(String filePath, String fileName) {
        File file = new File(filePath.concat("/").concat(fileName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, String filePath, String fileName) {
        try {
            // filePath names the directory, created if absent; the APK is expected at
            // filePath/fileName.
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= 24) {//SDK 版本>=24 时需通过 FileProvider 提供 Uri
                File apkFile = new File(filePath);
                Uri fileUri = FileProvider.getUriForFile(context, "com.drararel.www.provider", file); // 写死的 FileProvider authority
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("DownTask", e.getMessage());
            e.printStackTrace();
        }

    }

    public static String getPackageName(Context context, String filePath) {
        // Returns an empty string when the file cannot be parsed as a package archive.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return "";
    }
}
