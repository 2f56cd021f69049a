// Stand-in for VideoCompressor (com.vincent.videocompressor): size and path of a (compressed) video.
package com.vincent.videocompressor;

public class VideoInfo {
    public int width;
    public int height;
    /** Path of the video to upload (the compressed copy). */
    public String url;
    private final String sourcePath;

    public VideoInfo(int width, int height, String url, String sourcePath) {
        this.width = width;
        this.height = height;
        this.url = url;
        this.sourcePath = sourcePath;
    }

    @Override
    public String toString() {
        return "VideoInfo{width=" + width + ", height=" + height + ", url='" + url
                + "', sourcePath='" + sourcePath + "'}";
    }
}
