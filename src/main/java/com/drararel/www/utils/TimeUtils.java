/*
 * Measures elapsed milliseconds between start and stop calls, keyed by a tag.
 */
package com.drararel.www.utils;

import java.util.HashMap;

public class TimeUtils {

    private static HashMap<String, Long> startTimes = new HashMap<>();
    public static long timestamp = 0;

    public static void start(String tag) {
        long time = System.currentTimeMillis();
        startTimes.put(tag, time);
    }

    /**
     * Returns -1 for a tag never started or already stopped; e.g. start at 1000 and stop at 1250
     * gives 250.
     */
    public static long stop(String tag) {
        long currentTime = System.currentTimeMillis();
        Long startTime = startTimes.get(tag);
        if (startTime == null) {
            return -1;
        }

        startTimes.remove(tag);

        return currentTime - startTime;
    }
}
