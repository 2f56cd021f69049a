package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.support.v4.view.ViewPager;

/**
 * A row of tabs that follows a ViewPager: it listens to the pager's page changes and selects the
 * pager's page when a tab is chosen.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Follows this pager, with one tab per title. */
    void bindViewPager(ViewPager pager, String[] titles);

    /** Selects the tab and the pager's page. */
    void setCurrentItem(int item);

    /** Forwards the pager's page changes to this listener too. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
