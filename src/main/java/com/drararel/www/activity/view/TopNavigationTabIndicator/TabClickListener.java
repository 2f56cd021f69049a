/*
 * Uses the indicator's viewPager and listener fields, and expects the tapped view to be a
 * TabTextView.
 */
package com.drararel.www.activity.view.TopNavigationTabIndicator;

import android.view.View;

/**
 * Selects the tapped tab of an OffLineTabPageIndicator and tells its listeners whether the tab
 * was newly picked or tapped again.
 */
public class TabClickListener implements View.OnClickListener {

    private final OffLineTabPageIndicator indicator;

    public TabClickListener(OffLineTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        int index = ((TabTextView) view).tabIndex;
        // Read before setCurrentItem moves the pager, so a tap on the current page is seen as a
        // reselect. Without a pager this is -1, and every tap counts as a new pick.
        int previous = indicator.viewPager == null ? -1 : indicator.viewPager.getCurrentItem();
        indicator.setCurrentItem(index);
        if (previous == index) {
            if (indicator.reselectedListener != null) {
                indicator.reselectedListener.onTabReselected(index);
            }
        } else if (indicator.selectedListener != null) {
            indicator.selectedListener.onTabSelected(index);
        }
    }
}
