/*
 * position is the tab's index, which is also the pager page.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

/**
 * Told when the user taps the tab that is already selected.
 */
public interface OnTabReselectedListener {

    void onTabReselected(int position);
}
