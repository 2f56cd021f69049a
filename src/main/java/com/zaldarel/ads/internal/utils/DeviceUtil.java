/*
 * Reads device facts from Android APIs: the network type from the active connection, Build fields,
 * and the configured language. Each call queries the system again and keeps no state.
 */
package com.zaldarel.ads.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Facts about the device, read from the Android APIs.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * "wifi", "2g", "3g", "4g" or "mobile" for the active network; "" when offline or the network
     * state cannot be read.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other non-mobile types return the system's type name in lower case, or "" when it has
        // none.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase(Locale.US);
        }
        // Mobile subtypes are sorted into generations; for example, NETWORK_TYPE_HSPA gives "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Subtypes not listed above, including unknown ones, fall back to "mobile".
            default:
                return "mobile";
        }
    }

    public static String getOsModel() {
        return Build.MODEL;
    }

    public static String getOsBrand() {
        return Build.BRAND;
    }

    public static String getOsManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The build id of the running system image (Build.ID). */
    public static String getOsId() {
        // This is a label of the system build, shared by every device that runs it.
        return Build.ID;
    }

    /** Language code of the current configuration, e.g. "zh". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Returns an empty string, not null, when the configuration has no locale.
        return locale == null ? "" : locale.getLanguage();
    }
}
