// Stand-in for the native FFMpeg wrapper (com.media.ffmpeg): a conversion error.
package com.media.ffmpeg;

public class FFMpegException extends Exception {
    public FFMpegException(String message) {
        super(message);
    }
}
