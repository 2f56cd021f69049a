/*
 * Fetches a picture from a URL on one of two pool threads, decodes it, and reports to the listener
 * through a Handler bound to the main looper. Every outcome is posted rather than called directly,
 * so the listener always runs on the main thread. This includes an empty URL, which is caught on
 * the caller's thread before any work is queued.
 */
package com.cmcm.orion.adsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures of ads over HTTP on a background thread and answers on the main thread.
 */
public final class ImageLoader {

    /** Code of a picture that could not be loaded. */
    private static final int ERROR_LOAD_FAILED = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two pictures load at a time; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public void loadBitmap(final String url, final BitmapLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            answerError(listener, "no picture address");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = download(url);
                } catch (IOException e) {
                    // Network and HTTP failures become an error whose message is the exception
                    // text.
                    answerError(listener, e.toString());
                    return;
                }
                // decodeStream gives null when the bytes are not a picture it can decode.
                if (bitmap == null) {
                    answerError(listener, "not a picture: " + url);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapLoaded(bitmap);
                    }
                });
            }
        });
    }

    private void answerError(final BitmapLoadListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new InternalAdError(ERROR_LOAD_FAILED, message));
            }
        });
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 15 s connect and read timeouts bound how long a stalled server can hold one of
            // the two pool threads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 throws, so an error page is never passed to the decoder.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            // Disconnect runs in finally, so the connection is released on success, on a failed
            // status and on a read error alike.
            connection.disconnect();
        }
    }
}
