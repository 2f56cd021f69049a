// Stand-in for the native FFMpeg wrapper (com.media.ffmpeg): no converter on the JVM, every conversion reports an error.
package com.media.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class FFMpeg {
    static final String NOT_AVAILABLE = "FFMpeg converter is not available (native library missing)";

    private IFFMpegListener listener;
    private String command;
    private boolean released;

    /** Conversion callbacks; here only onError is ever called, on the main thread. */
    public interface IFFMpegListener {
        void onConversionStarted();

        void onConversionProcessing(FFMpegReport report);

        void onConversionCompleted();

        void onError(Exception e);
    }

    public void setListener(IFFMpegListener listener) {
        this.listener = listener;
    }

    /** Keeps the command line; the conversion itself is refused by convertAsync. */
    public void init(String command) throws FFMpegException, IOException {
        if (released) {
            throw new FFMpegException("FFMpeg already released");
        }
        this.command = command;
    }

    /** Reports FFMpegException (converter not available) through onError on the main thread. */
    public void convertAsync() throws FFMpegException {
        if (released) {
            throw new FFMpegException("FFMpeg already released");
        }
        final FFMpegException error = new FFMpegException(NOT_AVAILABLE + ": " + command);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /** Drops the listener; a pending error is then not delivered. */
    public void release() {
        released = true;
        listener = null;
    }
}
