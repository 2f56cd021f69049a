/*
 * Two static helpers: getFitHeight computes a height from the screen width and the video's aspect
 * ratio, and fitVideoSize writes that width and height into a view's layout params.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits a video into the screen width, keeping its proportions.
 */
public class VideoSizeUtil {

    /**
     * The height a video of width x height gets at the screen width; the width itself when the
     * video's size is not known.
     */
    public static int getFitHeight(Context context, int width, int height, View videoView, View parent,
            int screenWidth) {
        if (width <= 0 || height <= 0) {
            return screenWidth;
        }
        // The product is taken as a long so it cannot overflow an int; e.g. screen width 1080 with
        // a 1920x1080 video gives 1080*1080/1920 = 607 after truncation.
        return (int) ((long) screenWidth * height / width);
    }

    /** Gives the video view the screen width and the fitted height. */
    public static void fitVideoSize(Context context, int width, int height, View videoView, View parent,
            int screenWidth) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = screenWidth;
        params.height = getFitHeight(context, width, height, videoView, parent, screenWidth);
        videoView.setLayoutParams(params);
    }
}
