/*
 * Collects device facts: the OS release, the subscriber id and a provider tag derived from it, a
 * ROM build string, hidden system properties, a phone-number format check and the last known
 * network location. Each reader catches its own exceptions, so failures come back as null,
 * "UNKNOWN" or an empty string rather than as throws.
 */
package com.drararel.www.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns null for a null context, a missing telephony service, or any failure reading the
     * subscriber id, including a missing permission.
     */
    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        if (context == null) {
            return null;
        }
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return imsi;
    }

    public static String getProviderName(Context context) {
        String ProvidersName = "UNKNOWN";
        if (context == null) {
            return ProvidersName;
        }
        try {
            String IMSI = SystemUtils.getImsi(context);
            if (TextUtils.isEmpty(IMSI)) {
                return ProvidersName;
            }
            // Two prefixes map to the same tag; an id with none of the four prefixes keeps
            // "UNKNOWN".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "CMCC";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "CUCC";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "CTCC";
            }
        } catch (Exception e) {
            Log.e("getProvidersName", "", e);
        }

        return ProvidersName;
    }

    public static String getRomVersion() {
        String romVersion = "";
        try {
            String version1 = getSystemProperty("ro.modversion");
            String version2 = getSystemProperty("ro.build.display.id");
            if (version1 != null && !version1.equals("")) {
                romVersion = version1;
            }
            // The display id is checked second, so it wins when both are set; ro.modversion is
            // used only when ro.build.display.id is empty or unreadable.
            if (version2 != null && !version2.equals("")) {
                romVersion = version2;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return romVersion;
    }

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // android.os.SystemProperties is hidden from the public SDK, so it is reached by
            // reflection, and get is static, which is why invoke gets a null receiver.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            // Any reflection failure leaves value null, which getRomVersion treats as absent.
            value = method.invoke(null, key).toString();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return value;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;
        // matches() requires the whole string to be exactly 11 digits beginning with 1, so
        // "ab13800000000" fails.
        Pattern pattern = Pattern.compile("1\\d{10}");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    public static String getLocationString(Context context) {
        String locationStr = "";
        try {
            StringBuilder locationStrBuilder = new StringBuilder();
            LocationManager locationManger = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission is enough; with neither granted, it returns ""
            // before asking for a location.
            if (!(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                return "";
            }

            // Only the cached network-provider fix is read and no new location is requested, so a
            // device with no prior fix gets "".
            Location location = locationManger.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return "";
            }
            // Longitude comes first, giving strings such as "116.4,39.9".
            locationStrBuilder.append(location.getLongitude());
            locationStrBuilder.append(",");
            locationStrBuilder.append(location.getLatitude());
            locationStr = locationStrBuilder.toString();
        } catch (Exception e) {
            Log.e("getLocaltion", "", e);
        }
        return locationStr;
    }
}
