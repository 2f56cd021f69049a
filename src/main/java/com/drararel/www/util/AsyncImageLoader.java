/*
 * Fetches list images on a pool of three worker threads and hands them back on the main thread.
 * Both load entry points first check a static map of soft references keyed by URL. On a miss, load
 * downloads into the per-URL cache file when that file is missing or empty, decodes it, stores the
 * drawable in the map and posts the result. download reports size and progress through posts to
 * the same main-thread handler, so every callback method runs on the main thread in the order it
 * was posted.
 */
package com.drararel.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images off the main thread: from memory, then from the cache file
 * (SisterUtil.getImageCacheFile), then over HTTP into that file. A load call returns the drawable
 * at once when it is in memory; otherwise it returns null and the callback gets the image (or null
 * when it could not be loaded) on the main thread later.
 */
public class AsyncImageLoader {

    /** Result of loadDrawable. */
    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /** Result and download progress of loadDrawable2 (bytes, total first). */
    public interface LoadImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);

        void changeProgress(int progress, String imageUrl);

        void setMaxProgress(int total, String imageUrl);
    }

    /**
     * Shared by all loader instances and by the worker threads, so every access goes through
     * synchronized(imageCache); soft references let the VM drop bitmaps under memory pressure,
     * after which fromMemory returns null and the image is read again from its file.
     */
    private static final HashMap<String, SoftReference<Drawable>> imageCache =
            new HashMap<String, SoftReference<Drawable>>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Drawable loadDrawable(Context context, final String imageUrl, final ImageCallback callback) {
        Drawable cached = fromMemory(imageUrl);
        // An empty URL returns null and never calls back, unlike a failed load, which still calls
        // back with a null drawable.
        if (cached != null || TextUtils.isEmpty(imageUrl)) {
            return cached;
        }
        // Wraps the simple callback so load can serve both entry points; the progress calls are
        // dropped here.
        load(context, imageUrl, new LoadImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String url) {
                callback.imageLoaded(imageDrawable, url);
            }

            @Override
            public void changeProgress(int progress, String url) {
            }

            @Override
            public void setMaxProgress(int total, String url) {
            }
        });
        return null;
    }

    /** Like loadDrawable, and also reports the download progress of an image not cached yet. */
    public Drawable loadDrawable2(Context context, String imageUrl, LoadImageCallback callback) {
        Drawable cached = fromMemory(imageUrl);
        if (cached != null || TextUtils.isEmpty(imageUrl)) {
            return cached;
        }
        load(context, imageUrl, callback);
        return null;
    }

    private static Drawable fromMemory(String imageUrl) {
        synchronized (imageCache) {
            SoftReference<Drawable> reference = imageCache.get(imageUrl);
            return reference == null ? null : reference.get();
        }
    }

    private void load(final Context context, final String imageUrl, final LoadImageCallback callback) {
        final File cacheFile = SisterUtil.getImageCacheFile(context, imageUrl);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A zero-length file counts as missing, so it is downloaded again.
                if (!cacheFile.exists() || cacheFile.length() == 0) {
                    download(imageUrl, cacheFile, callback);
                }
                // Checked again after download, which may have left no file; a file that does not
                // decode also yields a null drawable, which is not cached but is still delivered
                // to the callback.
                Bitmap bitmap = cacheFile.exists() ? BitmapFactory.decodeFile(cacheFile.getPath()) : null;
                final Drawable drawable = bitmap == null ? null
                        : new BitmapDrawable(context.getResources(), bitmap);
                if (drawable != null) {
                    synchronized (imageCache) {
                        imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable, imageUrl);
                    }
                });
            }
        });
    }

    /** Downloads into a ".tmp" file and renames it when complete, so a broken load leaves no file. */
    private static void download(final String imageUrl, File target, final LoadImageCallback callback) {
        // The thread id in the name keeps two workers loading the same URL at once from writing
        // one temp file; for example, target a.jpg on thread 12 writes a.jpg.12.tmp.
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // getContentLength gives -1 when the server sends no length, and that value reaches
            // setMaxProgress unchanged.
            final int total = connection.getContentLength();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.setMaxProgress(total, imageUrl);
                }
            });
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int read;
            int loaded = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                loaded += read;
                // Copied into a final local for the posted Runnable; each read posts one update,
                // so a 20000-byte image read in 8192-byte buffers posts at least three.
                final int progress = loaded;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.changeProgress(progress, imageUrl);
                    }
                });
            }
            // Closed and nulled before the rename so the file is complete on disk and the finally
            // block does not close it a second time.
            out.close();
            out = null;
            temp.renameTo(target);
        } catch (IOException e) {
            temp.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
