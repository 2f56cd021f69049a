/*
 * Wraps android.util.Log with info and error methods that use either the fixed tag "bdj_net" or a
 * tag the caller passes. Each method writes only when the static enabled flag is true, which it is
 * not by default.
 */
package com.drararel.www.net.util;

import android.util.Log;

/**
 * <p>Description: 输出日志信息 </p>
 */

@SuppressWarnings("unused")
public class LogUtil {

    private static boolean logOn = true;
    private static boolean enabled;


    public static void debug(String tag, String msg){
        if(enabled){
            // A second gate: debug output appears only when enabled is true and the system log
            // level for the tag also allows DEBUG.
            if (Log.isLoggable(tag, Log.DEBUG)){
                Log.d(tag, msg);
            }
        }
    }

    /**
     * 普通的INFO日志
     */
    public static void info(String msg) {
        if (enabled) {
            Log.i("bdj_net", msg);
        }
    }

    /**
     * 普通的INFO日志
     */
    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * 错误日志
     */
    public static void error(String msg) {
        if (enabled)
            Log.e("bdj_net", msg);
    }

    /**
     * 错误日志
     */
    public static void error(String msg, Exception exception) {
        if (enabled)
            Log.e("bdj_net", msg, exception);
    }

    /**
     * 带标签的错误日志
     */
    public static void errorWithTag(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    /**
     * 带标签和异常的错误日志
     */
    public static void errorWithTagAndThrowable(String tag, String msg, Exception throwable) {
        if (enabled)
            Log.e(tag, msg, throwable);
    }
}
