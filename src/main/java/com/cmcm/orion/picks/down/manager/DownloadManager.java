package com.cmcm.orion.picks.down.manager;

/**
 * What follows the network for the running downloads.
 */
public interface DownloadManager {

    /** @param networkType a NetworkUtils network type */
    void onNetworkChanged(int networkType);
}
