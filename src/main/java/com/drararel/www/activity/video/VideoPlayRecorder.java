/*
 * A lazily created, process-wide holder with public fields; getInstance ignores its context and is
 * synchronized, so two threads never create two instances.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.view.View;

/**
 * Remembers which video a list plays inline and in which view, so a full-screen player can hand
 * the play position back to it when it closes.
 */
public class VideoPlayRecorder {

    private static VideoPlayRecorder instance;

    /** The address of the video the list plays, or null. */
    public String videoUri;
    /** The view that plays it in the list, or null. */
    public View playView;

    public static synchronized VideoPlayRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayRecorder();
        }
        return instance;
    }
}
