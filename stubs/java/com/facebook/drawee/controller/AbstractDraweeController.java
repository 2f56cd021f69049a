// Stand-in for Fresco (com.facebook.drawee): loads one image URI into the view it is attached to.
package com.facebook.drawee.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * http(s) URIs are fetched with HttpURLConnection, other URIs (file, content, android.resource)
 * through the view's ContentResolver, on a background thread; the bitmap is set and the listener
 * called on the main thread, unless the controller was detached meanwhile.
 */
public class AbstractDraweeController {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DraweeController");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String id = "controller_" + NEXT_ID.incrementAndGet();
    private final Uri uri;
    private final BaseControllerListener<? super ImageInfo> controllerListener;
    private ImageView attachedView;

    public AbstractDraweeController(Uri uri, BaseControllerListener<? super ImageInfo> controllerListener) {
        this.uri = uri;
        this.controllerListener = controllerListener;
    }

    /** Starts loading the URI into view. */
    public void onAttach(final ImageView view) {
        attachedView = view;
        final Context context = view.getContext().getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Every attach opens and decodes the URI again at full size, with no memory or disk cache
        // like the ones Fresco's pipeline keeps.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(context);
                    if (bitmap == null) {
                        error = new IOException("cannot decode image: " + uri);
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, result, failure);
                    }
                });
            }
        });
    }

    /** Drops the result of a load still running. */
    public void onDetach() {
        attachedView = null;
    }

    private void deliver(ImageView view, final Bitmap bitmap, Throwable failure) {
        if (attachedView != view) {
            return;
        }
        if (bitmap == null) {
            if (controllerListener != null) {
                controllerListener.onFailure(id, failure);
            }
            return;
        }
        view.setImageBitmap(bitmap);
        if (controllerListener != null) {
            controllerListener.onFinalImageSet(id, new ImageInfo() {
                @Override
                public int getWidth() {
                    return bitmap.getWidth();
                }

                @Override
                public int getHeight() {
                    return bitmap.getHeight();
                }
            }, null);
        }
    }

    private Bitmap decode(Context context) throws IOException {
        if (uri == null) {
            throw new IOException("no image uri");
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                return decodeStream(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return decodeStream(in);
    }

    private static Bitmap decodeStream(InputStream in) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
