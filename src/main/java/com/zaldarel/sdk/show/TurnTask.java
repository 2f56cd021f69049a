package com.zaldarel.sdk.show;

import com.zaldarel.sdk.SDKConfig;

import java.util.List;

/**
 * Rotation of a SingleLineView in show mode 2: shows the slot's orders one after another, every
 * five seconds, until the view has left its window.
 */
class TurnTask implements Runnable {

    static final long ROTATE_INTERVAL_MS = 5000L;

    private final SingleLineView view;
    private boolean started;

    TurnTask(SingleLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (started && view.getWindowToken() == null) {
            return;
        }
        started = true;
        List<String> orders = view.info.getOrders();
        if (orders == null || orders.isEmpty()) {
            return;
        }
        if (view.index >= orders.size()) {
            view.index = 0;
        }
        view.createView(view.info, orders.get(view.index));
        view.index = (view.index + 1) % orders.size();
        SDKConfig.HANDLER.postDelayed(this, ROTATE_INTERVAL_MS);
    }
}
