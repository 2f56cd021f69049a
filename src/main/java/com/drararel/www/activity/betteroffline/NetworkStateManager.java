package com.drararel.www.activity.betteroffline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a screen that plays online content when the network goes away: while the screen is
 * registered, a lost connection shows a toast on it.
 */
public class NetworkStateManager {

    private static final Map<Context, BroadcastReceiver> RECEIVERS = new HashMap<Context, BroadcastReceiver>();

    /** Starts watching the network for the screen; a second call for the same screen does nothing. */
    public static void register(Context context) {
        if (RECEIVERS.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) receiverContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    Toast.makeText(receiverContext, "网络连接已断开", Toast.LENGTH_SHORT).show();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        RECEIVERS.put(context, receiver);
    }

    /** Stops watching for the screen. */
    public static void unregister(Context context) {
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
