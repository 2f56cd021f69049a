/*
 * When the user confirms, deletes every tab's stored posts and then shows a new
 * DownloadDialogFragment tagged "downloadDialog".
 */
package com.drararel.www.activity.offlinedownload;

import android.content.DialogInterface;

/**
 * The user agreed to download the offline posts again after they expired: the old ones are
 * deleted and the download starts.
 */
public class OnReloadConfirm implements DialogInterface.OnClickListener {

    private final OffLineReadFragmentActivity activity;

    public OnReloadConfirm(OffLineReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing first keeps isDownloaded false until the new download has written every tab
        // again.
        OffLineDownloadHelper.clearCache();
        DownloadDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "downloadDialog");
    }
}
