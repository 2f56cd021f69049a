/*
 * Reads the screen orientation and the music stream's current and maximum volume for the video
 * screen, returning 0 when no audio service is available.
 */
package com.cmcm.orion.picks.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;

/**
 * Screen orientation and media volume for the video ad screen.
 */
public final class VideoUtils {

    private VideoUtils() {
    }

    public static boolean isLandscape(Context context) {
        // Square and undefined orientations count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Current volume of the music stream, in the stream's own steps. */
    public static int getCurrentVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        // Uses the same stream as getCurrentVolume, so the two can be compared, e.g. 7 of 15.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
