package com.zaldarel.sdk.show;

import android.view.View;

/**
 * Tap on an XListView's footer button: asks the list's refresh listener for more rows.
 */
class LoadMoreClickListener implements View.OnClickListener {

    private final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        RefreshListener listener = listView.getRefreshListener();
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
