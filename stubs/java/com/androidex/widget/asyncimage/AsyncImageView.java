// Stand-in for androidex (com.androidex.widget.asyncimage): ImageView that loads an image URL through a small file cache.
package com.androidex.widget.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidex.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * setAsyncCacheImage shows the placeholder, then on a background thread either reads the cached
 * copy (ImageUtil.getImageFile) or first downloads it with HttpURLConnection. The listener is
 * called on the main thread: onImageRemotePre / onImageRemoteProgressUpdate /
 * onImageRemoteCompleted for a download, then onImageLocalPre / onImageLocalBitmap /
 * onImageLocalCompleted for reading the file. A newer load on the same view drops the older
 * one's callbacks.
 */
public class AsyncImageView extends ImageView {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int BUFFER_SIZE = 8192;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageListener imageListener;
    private int placeholderResId;
    private int loadGeneration;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Callbacks of a load; the listener in place when each callback runs is the one called. */
    public interface ImageListener {
        /** A download starts; initialProgress is 0. */
        void onImageRemotePre(String imageUri, int initialProgress);

        /** Download progress in percent (0-100). */
        void onImageRemoteProgressUpdate(String imageUri, int percent);

        /** The download ended; on success the cached file is read next. */
        void onImageRemoteCompleted(String imageUri, boolean success);

        /** Reading the cached file starts. */
        void onImageLocalPre(String imageUri);

        /** The decoded bitmap (null when it could not be decoded); the returned one is shown. */
        Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmap);

        /** Reading the cached file ended; success means a bitmap is shown. */
        void onImageLocalCompleted(String imageUri, boolean success);
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
    }

    /** Shows placeholderResId (0 for none) and loads imageUrl, from the cache when it holds it. */
    public void setAsyncCacheImage(String imageUrl, int placeholderResId) {
        this.placeholderResId = placeholderResId;
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }
        startLoad(imageUrl);
    }

    /** Loads imageUrl again with the last placeholder, e.g. after its cached file was deleted. */
    public void reloadAsyncImage(String imageUrl) {
        setAsyncCacheImage(imageUrl, placeholderResId);
    }

    private void startLoad(final String imageUrl) {
        final int generation = ++loadGeneration;
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = localFile(imageUrl);
                if (!file.isFile() || file.length() == 0) {
                    boolean downloaded = download(imageUrl, file, generation);
                    if (!downloaded) {
                        return;
                    }
                }
                readLocal(imageUrl, file, generation);
            }
        });
    }

    private static File localFile(String imageUrl) {
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            return ImageUtil.getImageFile(imageUrl);
        }
        return new File(imageUrl.startsWith("file://") ? imageUrl.substring("file://".length()) : imageUrl);
    }

    /** Downloads into a temporary file renamed to the cache file; true when it succeeded. */
    private boolean download(final String imageUrl, File file, final int generation) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                if (imageListener != null) {
                    imageListener.onImageRemotePre(imageUrl, 0);
                }
            }
        });
        boolean success = false;
        // One temporary file per worker thread, so two views loading the same URL do not clash.
        File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long current = 0;
                    int lastPercent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        if (total > 0) {
                            final int percent = (int) (current * 100 / total);
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                postProgress(imageUrl, percent, generation);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                success = temp.length() > 0 && (temp.renameTo(file) || file.isFile());
            }
        } catch (IOException | RuntimeException e) {
            success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
        final boolean result = success;
        post(generation, new Runnable() {
            @Override
            public void run() {
                if (imageListener != null) {
                    imageListener.onImageRemoteCompleted(imageUrl, result);
                }
            }
        });
        return success;
    }

    private void postProgress(final String imageUrl, final int percent, int generation) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                if (imageListener != null) {
                    imageListener.onImageRemoteProgressUpdate(imageUrl, percent);
                }
            }
        });
    }

    private void readLocal(final String imageUrl, File file, int generation) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                if (imageListener != null) {
                    imageListener.onImageLocalPre(imageUrl);
                }
            }
        });
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeFile(file.getPath());
        } catch (RuntimeException | OutOfMemoryError e) {
            decoded = null;
        }
        final Bitmap bitmap = decoded;
        post(generation, new Runnable() {
            @Override
            public void run() {
                Bitmap shown = imageListener != null ? imageListener.onImageLocalBitmap(imageUrl, bitmap) : bitmap;
                if (shown != null) {
                    setImageBitmap(shown);
                }
                if (imageListener != null) {
                    imageListener.onImageLocalCompleted(imageUrl, shown != null);
                }
            }
        });
    }

    /** Runs the callback on the main thread unless a newer load has started meanwhile. */
    private void post(final int generation, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == loadGeneration) {
                    callback.run();
                }
            }
        });
    }
}
