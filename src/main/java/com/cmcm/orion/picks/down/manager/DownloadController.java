/*
 * Gives callers the running PicksDownloader when one exists and a do-nothing manager otherwise, so
 * callers never have to check for null. The choice is made again on every call.
 */
package com.cmcm.orion.picks.down.manager;

import com.cmcm.orion.picks.down.PicksDownloader;

/**
 * Gives the network receiver the downloader that is running, or one that does nothing while no
 * download service has started.
 */
public final class DownloadController {

    private static final DownloadController INSTANCE = new DownloadController();

    /**
     * A no-op manager, so network changes that arrive before the service starts are dropped.
     */
    private static final DownloadManager IDLE = new DownloadManager() {
        @Override
        public void onNetworkChanged(int networkType) {
        }
    };

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    /**
     * Asked again on every call, so the answer follows the downloader as it starts and stops;
     * nothing is cached here.
     */
    public DownloadManager getDownloadManager() {
        PicksDownloader running = PicksDownloader.peekInstance();
        // Works because PicksDownloader is a DownloadManager.
        return running != null ? running : IDLE;
    }
}
