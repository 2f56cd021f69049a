/*
 * Answers network questions from the active network that ConnectivityManager reports, and reads
 * the app's distribution channel from the manifest meta-data. All three network checks go through
 * getActiveNetworkInfo. It returns null for a null context, a missing service or no active
 * network, and each check treats null as no network.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Network state and the distribution channel of the app.
 */
public class BDJAppUtil {
    /** The channel used when the manifest names none. */
    private static final String DEFAULT_CHANNEL = "baidu";
    /**
     * Application meta-data key that getChannel reads.
     */
    private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    /**
     * Whether the active network is connected (or connecting, so a request can go out).
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isNetworkConnected, a network that is still connecting already counts here.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile or other transport gives false; only TYPE_WIFI passes.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The channel named by the "UMENG_CHANNEL" meta-data of the application, or "baidu".
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Bundle.get returns the value whatever its type, so a numeric channel comes back
            // through toString, e.g. 5 as "5". A null or empty value falls through to the default.
            Object channel = metaData == null ? null : metaData.get(CHANNEL_META_DATA);
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default channel
        }
        return DEFAULT_CHANNEL;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is preferred so the system service is not looked up through a
        // short-lived activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
