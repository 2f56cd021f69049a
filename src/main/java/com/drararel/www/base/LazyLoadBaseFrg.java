/*
 * Adds a viewReady flag to BaseFrg and calls lazyLoad from two places, because the visible hint
 * can arrive either before or after the view exists.
 */
package com.drararel.www.base;

import android.os.Bundle;

/**
 * Fragment of a pager tab: lazyLoad runs whenever the tab becomes visible once its view exists,
 * and when the view is created while the tab is already visible.
 */
public abstract class LazyLoadBaseFrg extends BaseFrg {
    private boolean viewReady;

    public abstract void lazyLoad();

    /**
     * True from the creation of the view until it is destroyed.
     */
    protected boolean isViewReady() {
        return viewReady;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super has run initData and loadData, so lazyLoad always follows them.
        viewReady = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists is ignored here and picked up in
        // onActivityCreated; lazyLoad repeats each time the tab becomes visible again.
        if (isVisibleToUser && viewReady) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so hints arriving during teardown do not call lazyLoad.
        viewReady = false;
        super.onDestroyView();
    }
}
