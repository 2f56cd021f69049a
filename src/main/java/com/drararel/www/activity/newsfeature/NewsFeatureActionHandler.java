/*
 * Turns the codes sent back by the row actions into toasts, updates the collect mark of the
 * selected post and redraws the visible list.
 */
package com.drararel.www.activity.newsfeature;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.drararel.www.util.SisterUtil;

/**
 * Results of the actions on a post of the news feature screen: 5 carries the text to show for a
 * post added to the collection, 7 means it was collected already, 829 that it left the
 * collection, 9 that it was reposted. Each one redraws the current list, whose counts and marks
 * may have changed.
 */
public class NewsFeatureActionHandler extends Handler {

    /**
     * Message 9 (repost) shows no toast and changes no mark. Like every other code, it still
     * redraws the list.
     */
    static final int MSG_COLLECT_ADDED = 5;
    static final int MSG_ALREADY_COLLECTED = 7;
    static final int MSG_REPOST_ADDED = 9;
    static final int MSG_COLLECT_REMOVED = 829;

    private final NewsFeatureActivity activity;

    public NewsFeatureActionHandler(NewsFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores messages that arrive after the screen has begun to close.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_COLLECT_ADDED && msg.obj instanceof String) {
            SisterUtil.getToastInstance(activity, (String) msg.obj, -1).show();
        } else if (msg.what == MSG_ALREADY_COLLECTED) {
            SisterUtil.getToastInstance(activity, "已经收藏过了", -1).show();
        } else if (msg.what == MSG_COLLECT_REMOVED) {
            SisterUtil.getToastInstance(activity, "已取消收藏", -1).show();
        }
        // Only "added" and "removed" change the mark. "Already collected" leaves it unchanged.
        if (activity.selectedItem != null) {
            if (msg.what == MSG_COLLECT_ADDED) {
                activity.selectedItem.setCollect(true);
            } else if (msg.what == MSG_COLLECT_REMOVED) {
                activity.selectedItem.setCollect(false);
            }
        }
        // getCurrentAdapter may throw NullPointerException before any page is shown. That case is
        // caught, and the redraw is skipped.
        try {
            BaseAdapter adapter = activity.getCurrentAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            // No page is shown yet.
        }
    }
}
