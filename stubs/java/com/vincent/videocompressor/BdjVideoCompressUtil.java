// Stand-in for VideoCompressor (com.vincent.videocompressor): "compresses" a video by copying it (no transcoding on the JVM).
package com.vincent.videocompressor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One compression at a time: the source file is copied to the destination on a background
 * thread, reporting onStart, onProgress (percent) and onSuccess with the copy's size read by
 * MediaMetadataRetriever (0 when unknown), or onFail, on the main thread.
 */
public final class BdjVideoCompressUtil {
    private static final String TAG = "BdjVideoCompressUtil";
    private static final String OUTPUT_FOLDER = "compressed_video";
    private static BdjVideoCompressUtil instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressTask currentTask;

    private BdjVideoCompressUtil(Context context) {
        this.context = context;
    }

    public static synchronized BdjVideoCompressUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BdjVideoCompressUtil(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Compresses srcPath into destPath; a null destPath means a new file in the app's cache
     * folder. A compression still running is cancelled first.
     */
    public synchronized void compressVideo(String srcPath, String destPath,
                                           VideoCompress.CompressListener listener) {
        cancel();
        File destination = destPath != null ? new File(destPath) : newOutputFile();
        currentTask = new CompressTask(srcPath == null ? null : new File(srcPath), destination, listener);
        Thread thread = new Thread(currentTask, "VideoCompress");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops the running compression: its partial output is deleted and no more callbacks come. */
    public synchronized void cancel() {
        if (currentTask != null) {
            currentTask.cancelled = true;
            currentTask = null;
        }
    }

    private File newOutputFile() {
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(new File(base, OUTPUT_FOLDER), "VID_" + System.currentTimeMillis() + ".mp4");
    }

    private final class CompressTask implements Runnable {
        private final File source;
        private final File destination;
        private final VideoCompress.CompressListener listener;
        private volatile boolean cancelled;

        CompressTask(File source, File destination, VideoCompress.CompressListener listener) {
            this.source = source;
            this.destination = destination;
            this.listener = listener;
        }

        @Override
        public void run() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            try {
                copy();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "compress failed: " + source, e);
                destination.delete();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
                return;
            }
            if (cancelled) {
                destination.delete();
                return;
            }
            final VideoInfo videoInfo = readVideoInfo();
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(videoInfo);
                }
            });
        }

        private void copy() throws IOException {
            if (source == null || !source.isFile()) {
                throw new IOException("no video file: " + source);
            }
            File folder = destination.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            long total = source.length();
            long copied = 0;
            int lastPercent = -1;
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    copied += read;
                    final int percent = total > 0 ? (int) (copied * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        }

        private VideoInfo readVideoInfo() {
            int width = 0;
            int height = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(destination.getPath());
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                if (rotation == 90 || rotation == 270) {
                    int swap = width;
                    width = height;
                    height = swap;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read video size of " + destination, e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing left to free
                }
            }
            return new VideoInfo(width, height, destination.getPath(), source.getPath());
        }

        /** Runs the callback on the main thread unless this task was cancelled meanwhile. */
        private void deliver(final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && listener != null) {
                        callback.run();
                    }
                }
            });
        }
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
