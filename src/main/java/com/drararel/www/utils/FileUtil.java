/*
 * Small file-system helpers that share a private closeQuietly for stream cleanup and a recursive
 * delete for directory trees. getFileMd5 streams a file through Md5's digest and hex encoder in 8
 * KB chunks, so the whole file is never held in memory; copyFile reads with the same buffer size.
 * getAdCachePath prefers the external cache directory over the internal one and creates the
 * ad_video folder on demand. containsChinese and isSdCardMounted are standalone checks that touch
 * no files.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers: MD5 of a file, copying, clearing a directory, the ad video cache directory and
 * the state of external storage.
 */
public class FileUtil {
    /**
     * Name of the sub-directory, inside a cache directory, whose path getAdCachePath returns.
     */
    private static final String AD_CACHE_DIRECTORY = "ad_video";

    /**
     * The MD5 of the file's content as 32 lowercase hex digits; null when reading fails part way.
     *
     * @throws FileNotFoundException when the file does not exist or cannot be opened
     */
    public static String getFileMd5(File file) throws FileNotFoundException {
        // Opened outside the try, so a missing file throws FileNotFoundException to the caller
        // instead of returning null. Once it is open, the finally block always closes it.
        InputStream input = new FileInputStream(file);
        try {
            MessageDigest digest = Md5.newDigest();
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file. Only the count bytes actually read are hashed, so a
            // short last chunk adds no stale buffer bytes.
            while ((count = input.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return Md5.toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * Whether the text holds at least one CJK ideograph (U+4E00 to U+9FA5); false for null.
     */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            // This compares single UTF-16 chars, so ideographs outside this range are not counted,
            // including those stored as surrogate pairs.
            if (character >= 0x4e00 && character <= 0x9fa5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies source to target, creating the target's parent directories and replacing any
     * existing target.
     */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If the folders cannot be made, opening the
            // FileOutputStream below throws instead.
            parent.mkdirs();
        }
        // Opened before the target, so a missing source throws without touching the target.
        InputStream input = new FileInputStream(source);
        OutputStream output = null;
        try {
            // Opening without append truncates an existing target before any byte is copied.
            output = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } finally {
            closeQuietly(input);
            // Both streams are closed even when the copy throws. output is still null if opening
            // the target failed, which closeQuietly skips.
            closeQuietly(output);
        }
    }

    /**
     * Deletes everything inside the directory, sub-directories included, and keeps the directory
     * itself. A missing path or a plain file is left alone.
     */
    public static void clearDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File directory = new File(path);
        if (!directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        // listFiles returns null on an I/O error or when access is denied.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    /**
     * The directory that caches ad videos: "ad_video" under the app's external cache directory,
     * or under its internal cache directory when external storage is not available. The
     * directory is created if needed.
     */
    public static String getAdCachePath(Context context) {
        // getExternalCacheDir is null when shared storage is not available.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File directory = new File(base, AD_CACHE_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    public static boolean isSdCardMounted() {
        // True only in the plain mounted state, so read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. Failed deletes are ignored and leave that entry in place.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Swallows close failures, so cleanup in a finally block never replaces the method's result or
     * original exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that will not close
        }
    }
}
