/*
 * Handles both buttons of the offline screen's collection-sync dialog and receives the upload's
 * answer. Either button first closes the dialog, and only OK goes on. OK collects the ids of posts
 * still waiting in the local database, sends them as one comma-joined upload tagged SYNC_REQUEST,
 * and then marks every id the server accepted as uploaded.
 */
package com.drararel.www.activity.offlinedownload;

import android.view.View;

import com.drararel.www.R;
import com.drararel.www.bean.SyncCollectItem;
import com.drararel.www.db.CollectDB;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.CollectAgent;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.PrefrenceUtil;

import java.util.ArrayList;

/**
 * The buttons of the offline reading screen's "sync your collection?" dialog: cancel closes it; OK
 * closes it and uploads the collected posts that are only on this device, marking those the
 * server took as uploaded.
 */
public class DialogClickListener implements View.OnClickListener, OnDataCallback {

    /**
     * Tags the upload request. The callbacks below do not check the tag.
     */
    private static final int SYNC_REQUEST = 971;

    private final OffLineReadFragmentActivity activity;

    public DialogClickListener(OffLineReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deleteDialog != null) {
            activity.deleteDialog.dismiss();
        }
        // Any view other than the OK button only closes the dialog.
        if (v.getId() != R.id.mycomment_delete_sureBtn) {
            return;
        }
        // Returns early when nothing is waiting, so no request is sent.
        ArrayList<String> pending = new CollectDB(activity).queryNeedSyncCollect();
        if (pending == null || pending.isEmpty()) {
            return;
        }
        // Ids are comma-separated with no trailing comma: pending ["a", "b"] becomes "a,b".
        StringBuilder ids = new StringBuilder();
        for (String wid : pending) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(wid);
        }
        CollectAgent.getInstance(activity, this).synchronizationCollectToServer("add",
                PrefrenceUtil.getUid(activity), ids.toString(), SYNC_REQUEST);
    }

    @Override
    public void onCallbackSuccessed(int notifyId, String result) {
        SyncCollectItem item = JsonUtils.parseSynchronousCollect(result);
        // Only a result of "1" with accepted ids counts. Otherwise no row is changed.
        if (item == null || !"1".equals(item.getResult()) || item.getSuccessIds() == null) {
            return;
        }
        CollectDB collectDb = new CollectDB(activity);
        for (String wid : item.getSuccessIds()) {
            // The uid is taken from the server's answer.
            collectDb.updateUploadStatus(item.getUid(), wid);
        }
    }

    /**
     * A failed upload leaves every row marked as waiting.
     */
    @Override
    public void onCallbackFailed(int notifyId) {
    }
}
