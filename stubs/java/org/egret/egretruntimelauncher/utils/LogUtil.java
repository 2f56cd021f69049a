// Stand-in for the Egret runtime launcher's LogUtil (org.egret.egretruntimelauncher.utils): forwards to android.util.Log.
package org.egret.egretruntimelauncher.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
