/*
 * Reads the SIM subscriber id and cuts it to a five-digit prefix when it starts with one of four
 * listed prefixes.
 */
package com.drararel.www.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtil {
    public static String imei = "868133037178571";
    public static String defaultImei = "868133037178571";

    @SuppressLint("MissingPermission")
    public static String getOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        String code = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                // The application context's telephony service is used; with no service the result
                // stays an empty string.
                code = tm.getSubscriberId();
            }
            if (code != null) {
                // A matching id is cut to its prefix, e.g. "46001..." becomes "46001"; any other
                // id is returned whole.
                if (code.startsWith("46000")) {
                    code = "46000";
                } else if (code.startsWith("46002")) {
                    code = "46002";
                } else if (code.startsWith("46001")) {
                    code = "46001";
                } else if (code.startsWith("46003")) {
                    code = "46003";
                }
            }
        } catch (Exception e) {
            // On failure, such as a missing phone-state permission, the value read so far is
            // returned.
            LogUtils.logException(e);
        }
        return code;
    }
}
