/*
 * Extracts one frame of a video with MediaMetadataRetriever on a new worker thread and delivers it
 * through a handler on the main looper. loadThumbnail checks its input and starts the thread.
 * readFrame opens the source, grabs the frame and releases the retriever on every path; any
 * runtime failure becomes a null result.
 */
package com.drararel.www.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Grabs a frame of a video to use as its thumbnail.
 */
public class BDJThumbnailUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface CreateResultListener {
        /**
         * Called on the main thread with the frame, or with null when none could be read.
         */
        void onResult(Bitmap bitmap);
    }

    /**
     * Reads a representative frame of the video at videoUrl (a network URL or a local path) on a
     * background thread and passes it to the listener on the main thread.
     */
    public static void loadThumbnail(final String videoUrl, final CreateResultListener listener) {
        if (listener == null) {
            return;
        }
        // An empty address is answered at once on the calling thread, and no worker thread is
        // started.
        if (TextUtils.isEmpty(videoUrl)) {
            listener.onResult(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = readFrame(videoUrl);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(frame);
                    }
                });
            }
        }, "BDJThumbnailUtils").start();
    }

    private static Bitmap readFrame(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network sources use the overload with a header map; a local path such as
            // /sdcard/a.mp4 uses the single-argument form.
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            // With no time given, the retriever picks the frame itself; the result can be null.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // In finally, so native resources are freed even after a failed setDataSource. Any
                // exception from release is ignored.
                retriever.release();
            } catch (Exception e) {
                // the retriever is discarded either way
            }
        }
    }
}
