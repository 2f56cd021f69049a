package com.drararel.www.activity.video;

import android.media.CamcorderProfile;

/**
 * Limits and quality of a recording. The camera screen may replace the limits from remote
 * configuration.
 */
public class RecordConfig {

    /** Longest recording, all segments together, in milliseconds. */
    public static int maxDurationMs = 10 * 1000;

    /** Shortest recording that can be confirmed, in milliseconds. */
    public static int minDurationMs = 3 * 1000;

    /** The CamcorderProfile quality the recording starts from. */
    public static int profileQuality = CamcorderProfile.QUALITY_HIGH;
}
