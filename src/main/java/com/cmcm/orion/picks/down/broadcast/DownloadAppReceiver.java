/*
 * Receives download broadcasts and turns their extras into progress callbacks. The state and
 * resume actions are dropped at once. For the app-download action, the id, package name and
 * progress extras are copied into a DownloadInfo and handed to the listener set on this instance.
 * After that, any broadcast carrying extras has its values read again, and notifyListeners walks
 * the static list shared by all instances.
 */
package com.cmcm.orion.picks.down.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cmcm.download.sdk.log.DownloadLog;
import com.cmcm.download.sdk.DownloadProgressListener;
import com.cmcm.orion.picks.down.logic.action.DownloadActions;
import com.cmcm.orion.picks.down.logic.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadAppReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadAppReceiver.class
            .getSimpleName();

    /**
     * Static, so one list is shared by every receiver instance and is walked by notifyListeners;
     * the synchronized wrapper guards single add and remove calls.
     */
    private static List<DownloadProgressListener> receivers = Collections
            .synchronizedList(new ArrayList<>());

    /**
     * Per-instance listener; only the app-download action reaches it, and only after
     * setProgressListener has stored a non-null value.
     */
    private DownloadProgressListener progressListener;

    public final void setProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
    }


    private static void notifyListeners() {
        for (DownloadProgressListener receiver : receivers) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadLog.log("DownloadAppReceiver::onReceiver action=" + intent.getAction());

        //-----------------------------
        if (intent.getAction().compareTo(DownloadActions.ACTION_DOWNLOAD_STATE) == 0
                || intent.getAction().compareTo("download_resume") == 0) {
            return;
        }

        if (intent.getAction().compareTo("download.app.SDK.DOWNLOAD_APP") == 0) {
            if (progressListener != null) {
                // A missing int extra falls back to 0 and a missing pkname gives null, so a bare
                // intent still yields a DownloadInfo with id 0 and progress 0.
                int id = intent.getIntExtra("id", 0);
                String pkname = intent.getStringExtra("pkname");
                int progress = intent.getIntExtra("progress", 0); // download progress 0~100
                int download_status = intent.getIntExtra("download_status", 0);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setPkname(pkname);
                downloadInfo.setAppid(id);
                downloadInfo.setProgress(progress);
                progressListener.onProgressChanged(downloadInfo,false);
            }
        }
        //-----------------------------
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent, matching the getIntExtra defaults used
            // above.
            int progress = bundle.getInt("progress");// download progress 0~100
            int id;
            String pkname;
            int download_status;
            if (bundle.containsKey("id")) {
                id = bundle.getInt("id");
            }
            if (bundle.containsKey("pkname")) {
                pkname = bundle.getString("pkname");
            }
            download_status = bundle.getInt("download_status");
            notifyListeners();
            Log.d("bei", "广播接收进度:" + progress);
        }
    }
}
