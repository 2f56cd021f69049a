/*
 * Maps Android's active-network info onto three int states.
 */
package com.drararel.www.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current connection type for NetBroadcastReceiver.
 */
public class NetUtil {

    /** No connection. */
    public static final int NETWORK_NONE = -1;
    /** Connected through a mobile network. */
    public static final int NETWORK_MOBILE = 0;
    /** Connected through Wi-Fi. */
    public static final int NETWORK_WIFI = 1;

    /**
     * One of NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI; any other connected type (ethernet,
     * bluetooth, …) counts as mobile.
     */
    public static int getNetworkState(Context context) {
        // A missing service and a missing or unconnected active network both give NETWORK_NONE, so
        // callers need no null checks.
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected rules out a network that is still connecting, which also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
