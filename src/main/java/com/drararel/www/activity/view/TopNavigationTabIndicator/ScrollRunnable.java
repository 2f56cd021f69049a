/*
 * Holds the indicator and one tab, and runs once to scroll and then clear the indicator's
 * scrollRunnable field.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.view.View;

/**
 * Scrolls the indicator so that a tab sits in its middle; posted once the tabs have been laid out.
 */
public class ScrollRunnable implements Runnable {

    private final OffLineTabPageIndicator indicator;
    private final View tabView;

    public ScrollRunnable(OffLineTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null) {
            // Centres the tab: with left 300, indicator width 400 and tab width 100, this gives
            // 300 - 150 = 150.
            int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.smoothScrollTo(scrollX, 0);
        }
        indicator.scrollRunnable = null;
    }
}
