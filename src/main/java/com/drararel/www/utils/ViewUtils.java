/*
 * Debounces taps using one timestamp of the last accepted click, shared by both methods.
 */
package com.drararel.www.utils;

public class ViewUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A tap within 1000 ms returns true without updating the timestamp; e.g. accepted at 0, a
        // tap at 500 is fast and one at 1200 is accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastClickWithin(int timeSpace){
        int delayTime = timeSpace;
        // Windows of 600 ms or more are capped at 600, so 1000 becomes 600.
        if(delayTime>=600){
            delayTime = 600;
        }
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < delayTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
