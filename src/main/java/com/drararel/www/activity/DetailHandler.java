package com.drararel.www.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Updates the goods detail screen while its page loads: the loading bar shows from the start of
 * a page to its end, and the back/forward buttons follow the WebView's history.
 */
public class DetailHandler extends Handler {

    static final int MSG_PAGE_STARTED = 1;
    static final int MSG_PAGE_FINISHED = 2;

    private final GoodsDetailActivity activity;

    public DetailHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_PAGE_STARTED) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == MSG_PAGE_FINISHED) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.preButton.setEnabled(activity.webView.canGoBack());
            activity.nextButton.setEnabled(activity.webView.canGoForward());
        }
    }
}
