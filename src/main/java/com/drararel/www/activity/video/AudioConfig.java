package com.drararel.www.activity.video;

/**
 * Sound settings of a recording.
 */
public class AudioConfig {

    /** Sampling rate of the recorded sound, in Hz. */
    public static int sampleRate = 44100;
}
