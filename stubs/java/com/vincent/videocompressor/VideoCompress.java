// Stand-in for VideoCompressor (com.vincent.videocompressor): holder of the compress callbacks.
package com.vincent.videocompressor;

public final class VideoCompress {
    private VideoCompress() {
    }

    /** Callbacks of BdjVideoCompressUtil.compressVideo, called on the main thread. */
    public interface CompressListener {
        void onStart();

        /** The compressed video is ready. */
        void onSuccess(VideoInfo videoInfo);

        void onFail();

        /** Progress in percent, 0 to 100. */
        void onProgress(float percent);
    }
}
