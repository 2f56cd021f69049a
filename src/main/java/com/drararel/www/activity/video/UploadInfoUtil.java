/*
 * getUploadInfo returns the path of the JPEG beside the video if it exists, and otherwise writes
 * one from ThumbnailUtils' mini thumbnail; every failure path falls back to an empty picture.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gives the UploadInfo of a recorded video: its first frame is kept as a JPEG beside it
 * ("&lt;video&gt;.jpg") and made the first time it is asked for.
 */
public class UploadInfoUtil {

    /** Never null; the picture is "" when the video is not a local file or has no frame. */
    public static UploadInfo getUploadInfo(Context context, String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return new UploadInfo(videoPath, "");
        }
        File image = new File(videoPath + ".jpg");
        // A JPEG already on disk is reused without decoding the video again.
        if (!image.exists()) {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            if (frame == null) {
                return new UploadInfo(videoPath, "");
            }
            try {
                FileOutputStream out = new FileOutputStream(image);
                try {
                    // The quality is 85 of 100, and the stream is closed in finally even if
                    // compress throws.
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                return new UploadInfo(videoPath, "");
            }
        }
        return new UploadInfo(videoPath, image.getAbsolutePath());
    }
}
