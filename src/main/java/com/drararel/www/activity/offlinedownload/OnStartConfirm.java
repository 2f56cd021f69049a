/*
 * When the user confirms, deletes all stored tab files and then shows a new DownloadDialogFragment
 * under the tag "downloadDialog".
 */
package com.drararel.www.activity.offlinedownload;

import android.content.DialogInterface;

/**
 * The user agreed to start a new download: what was kept is deleted first.
 */
public class OnStartConfirm implements DialogInterface.OnClickListener {

    private final OffLineReadFragmentActivity activity;

    public OnStartConfirm(OffLineReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete runs before the dialog appears, so no file from the previous download is left
        // alongside the new one.
        OffLineDownloadHelper.clearCache();
        DownloadDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "downloadDialog");
    }
}
