/*
 * Shows the outcome of a repost and redraws the current page when a post's repost count changes.
 */
package com.drararel.www.activity.offlinedownload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.drararel.www.R;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.util.WeiboTools;

/**
 * Results of the share actions of the offline reading screen: WeiboTools.MSG_SHARE_RESULT tells
 * whether a repost went through ("0"), and 9 that a post's repost count went up, which redraws
 * the current page.
 */
public class MainHandler extends Handler {

    static final int MSG_REPOST_ADDED = 9;

    private final OffLineReadFragmentActivity activity;

    public MainHandler(OffLineReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores messages that arrive after the screen has begun to close.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == WeiboTools.MSG_SHARE_RESULT && msg.obj instanceof Bundle) {
            // "result" equal to "0" means success. A missing result counts as failure.
            boolean success = "0".equals(((Bundle) msg.obj).getString("result"));
            SisterUtil.getToastInstance(activity,
                    activity.getString(success ? R.string.forwardsuccess : R.string.forwarfail), -1).show();
        } else if (msg.what == MSG_REPOST_ADDED) {
            // getListAdapter may throw NullPointerException before a page exists. That case is
            // caught, and the redraw is skipped.
            try {
                BaseAdapter adapter = activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {
                // No page is shown yet.
            }
        }
    }
}
