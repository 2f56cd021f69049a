package com.drararel.www.activity.offlinedownload;

/**
 * What the offline reading screen hears from its tabs and from the offline download.
 */
public interface OffLineCallback {

    /** A tab asks to be shown. */
    void onTabSelected(OffLineReadFragmentActivity.TYPE type);

    /** The posts of one tab have been downloaded. */
    void onDownloadComplete(OffLineReadFragmentActivity.TYPE type);

    /** The download stopped because the network went away. */
    void onNetworkDisabled();

    /** The user paused the download. */
    void onDownloadPaused();
}
