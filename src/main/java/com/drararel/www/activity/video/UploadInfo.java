/*
 * An immutable pair of a video path and its picture path; only the picture can be read back.
 */
package com.drararel.www.activity.video;

/**
 * A video the user recorded for upload: its file and the picture (first frame) that shows it.
 */
public class UploadInfo {

    private final String videoPath;
    private final String image;

    public UploadInfo(String videoPath, String image) {
        this.videoPath = videoPath;
        this.image = image;
    }

    /** Path of the picture, or "" when none could be made. */
    public String getImage() {
        return image;
    }
}
