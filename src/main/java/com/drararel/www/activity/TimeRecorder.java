package com.drararel.www.activity;

/**
 * Moments of the application's life kept for timing, in epoch milliseconds. One recorder lives
 * in the application; screens record into its points.
 */
public class TimeRecorder {

    /** When the first feed screen started to be created. */
    public final TimePoint startTime = new TimePoint();

    /** One recorded moment; a later record replaces the earlier one. */
    public static class TimePoint {

        private Long time;

        public void record(Long time) {
            this.time = time;
        }
    }
}
