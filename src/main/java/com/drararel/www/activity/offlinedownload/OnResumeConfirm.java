/*
 * When the user confirms, passes the remembered time of the last download to the screen's
 * showDownloadDialog and deletes nothing that is stored.
 */
package com.drararel.www.activity.offlinedownload;

import android.content.DialogInterface;

/**
 * The user agreed to go on with a download that did not finish.
 */
public class OnResumeConfirm implements DialogInterface.OnClickListener {

    private final OffLineReadFragmentActivity activity;
    /**
     * Captured when the listener is built, so a later change to the stored time is not seen here.
     */
    private final long lastDownloadTime;

    public OnResumeConfirm(OffLineReadFragmentActivity activity, long lastDownloadTime) {
        this.activity = activity;
        this.lastDownloadTime = lastDownloadTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDownloadDialog(lastDownloadTime);
    }
}
