/*
 * Reverses BaseAct's start-up order for fragment-hosting screens and adds a hook that runs after
 * finish.
 */
package com.drararel.www.base;

import android.os.Bundle;

/**
 * Base of the screens that host fragments. They read their intent in initData and build their
 * views and lists from it in initView (PostDetailActivity hands its post to the adapter and
 * starts the loads there), so initData runs first. On finish it applies applyExitTransition.
 */
public abstract class BaseFragmentAct extends BaseAct {

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // Views are already bound here, but initData runs before initView has set them up.
        initData();
        initView(savedInstanceState);
    }

    protected void applyExitTransition() {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so an override can apply overridePendingTransition to the
        // closing screen.
        applyExitTransition();
    }
}
