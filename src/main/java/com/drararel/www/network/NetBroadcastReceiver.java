/*
 * Receives connectivity-change broadcasts and forwards the state computed by
 * NetUtil.getNetworkState to an optional NetEvent listener. Other actions are ignored, and nothing
 * is forwarded while listener is null.
 */
package com.drararel.www.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * <p>Description: 网络状态监听器 </p>
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    public NetEvent listener = null;

    /**
     * Android needs a public no-argument constructor to create a receiver declared in the
     * manifest; here listener stays null unless the public field is assigned.
     */
    public NetBroadcastReceiver() {
        super();
    }

    public NetBroadcastReceiver(NetEvent listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //获取联网状态
            int wifiState = NetUtil.getNetworkState(context);
            if (listener != null) {
                listener.onNetworkChanged(wifiState);
            }
        }
    }

    /**
     * Receives the int from NetUtil.getNetworkState on each connectivity broadcast.
     */
    public interface NetEvent {
        void onNetworkChanged(int networkState);
    }
}
