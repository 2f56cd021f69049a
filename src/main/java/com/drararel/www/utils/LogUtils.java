/*
 * Holds logging settings in static fields that the nested Builder writes. Every public log call
 * goes through print, which applies the on/off switch and the priority filter, picks a tag,
 * optionally frames the text with borders, writes it to logcat and, when enabled, appends it to
 * log.txt. A Builder must be constructed before file logging can work, since only its constructor
 * sets logFile. The settings are read on every call, so a later setter call changes all lines
 * logged after it.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's log lines, with settings made once through a Builder (BdjApplication.initLogUtils).
 * Each setter of the Builder takes effect as it is called; there is no build step.
 */
public class LogUtils {
    /**
     * Box-drawing lines printed above and below each message when borderSwitch is on.
     */
    private static final String BORDER_TOP = "┌────────────────────────────────────────";
    private static final String BORDER_BOTTOM = "└────────────────────────────────────────";

    private static boolean logSwitch = true;
    private static String globalTag = "LogUtils";
    private static boolean log2FileSwitch = false;
    private static boolean borderSwitch = false;
    /** Lines below this priority (android.util.Log.VERBOSE … ASSERT) are dropped. */
    private static int logFilter = android.util.Log.VERBOSE;
    private static File logFile;

    public static class Builder {

        /**
         * Each new Builder points logFile at log.txt in the app's internal files directory. The
         * file itself is only created when print first appends to it.
         */
        public Builder(Context context) {
            logFile = new File(context.getFilesDir(), "log.txt");
        }

        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder setLog2FileSwitch(boolean on) {
            log2FileSwitch = on;
            return this;
        }

        public Builder setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        public Builder setLogFilter(int priority) {
            logFilter = priority;
            return this;
        }
    }

    /**
     * Logs at INFO priority, and the null tag makes print use globalTag.
     */
    public static void log(String msg) {
        print(android.util.Log.INFO, null, msg);
    }

    public static void log(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    /** Logs a caught exception with its stack trace. */
    public static void logException(Throwable e) {
        // The null tag makes print use globalTag.
        print(android.util.Log.ERROR, null, android.util.Log.getStackTraceString(e));
    }

    /** Under the global tag when the tag is empty. */
    private static void print(int priority, String tag, String msg) {
        // Priorities are the android.util.Log constants. With logFilter set to INFO (4), debug
        // lines (3) are dropped while INFO and ERROR lines pass.
        if (!logSwitch || priority < logFilter) {
            return;
        }
        String useTag = TextUtils.isEmpty(tag) ? globalTag : tag;
        // With borders on, a null msg still appears as "null" through string concatenation, just
        // as on the String.valueOf path.
        String text = borderSwitch ? BORDER_TOP + "\n" + msg + "\n" + BORDER_BOTTOM : String.valueOf(msg);
        android.util.Log.println(priority, useTag, text);
        if (log2FileSwitch && logFile != null) {
            // Opens the file in append mode for each line and closes it at once. This runs on the
            // caller's thread.
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(useTag + ": " + text + "\n");
            } catch (IOException ignored) {
                // a line that cannot be written is only lost from the file
            }
        }
    }
}
