/*
 * On each broadcast it receives, reads the current network type through NetworkUtils and passes it
 * to the download manager held by the DownloadController singleton; the intent itself is never
 * read.
 */
package com.cmcm.orion.picks.down.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.orion.picks.down.manager.DownloadController;
import com.cmcm.orion.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int nettype = NetworkUtils.getNetworkType(context);
        DownloadController.getInstance().getDownloadManager().onNetworkChanged(nettype);
    }

}
