/*
 * Thin pass-throughs to android.util.Log that turn a null message into the text "null" with
 * String.valueOf, so the platform logger is never handed null. logWithCaller walks the current
 * stack to find the first frame outside this class, builds its tag and prefix from that frame, and
 * falls back to DEFAULT_TAG when no such frame is found.
 */
package com.drararel.www.utils;

/**
 * Writes to the Android log; logWithCaller tags each message with the class and method that
 * called it.
 */
public class Log {
    private static final String DEFAULT_TAG = "bdj";

    public static void v(String tag, String message) {
        android.util.Log.v(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    /**
     * Logs at debug level under the caller's simple class name, prefixed with
     * "method(File.java:line) ", e.g. "loadAd(PostDetailsAct.java:862) message".
     */
    public static void logWithCaller(String message) {
        StackTraceElement caller = findCaller();
        if (caller == null) {
            android.util.Log.d(DEFAULT_TAG, String.valueOf(message));
            return;
        }
        String className = caller.getClassName();
        // Keeps the text after the last dot, so "a.b.PostDetailsAct" becomes "PostDetailsAct"; a
        // nested class keeps its "$" part, as in "Outer$Inner".
        String tag = className.substring(className.lastIndexOf('.') + 1);
        android.util.Log.d(tag, caller.getMethodName() + "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ") " + message);
    }

    private static StackTraceElement findCaller() {
        // The first frames belong to findCaller and logWithCaller. Skipping every frame of this
        // class lands on the code that called logWithCaller.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(Log.class.getName())) {
                return element;
            }
        }
        return null;
    }
}
