// Stand-in for FlycoTabLayout (com.flyco.tablayout): callback for taps on the tabs of a SlidingTabLayout.
package com.flyco.tablayout.listener;

/**
 * onTabSelect is called when a tap selects another tab, onTabReselect when the tapped tab was
 * already the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
