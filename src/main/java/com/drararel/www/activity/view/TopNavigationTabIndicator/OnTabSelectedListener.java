/*
 * Not called when the tapped tab was already selected.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

/**
 * Told when the user picks a tab that was not selected.
 */
public interface OnTabSelectedListener {

    void onTabSelected(int position);
}
