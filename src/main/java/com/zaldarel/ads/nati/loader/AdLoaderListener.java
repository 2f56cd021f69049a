/*
 * Two callbacks through which a loader reports whether an ad load succeeded or failed.
 */
package com.zaldarel.ads.nati.loader;

public interface AdLoaderListener {
    void loadSuccess();

    void loadFailed();
}
