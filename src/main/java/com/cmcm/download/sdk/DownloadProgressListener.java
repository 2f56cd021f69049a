package com.cmcm.download.sdk;

import com.cmcm.orion.picks.down.logic.bean.DownloadInfo;

/**
 * Told the progress of an app download.
 */
public interface DownloadProgressListener {

    /**
     * @param info     the app (package name, id) and its progress, 0 to 100
     * @param finished whether the download has ended
     */
    void onProgressChanged(DownloadInfo info, boolean finished);
}
