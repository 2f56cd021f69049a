package com.drararel.www.activity;

import android.support.v4.view.ViewPager;

import com.drararel.www.R;

/**
 * Moves the focused dot of the guide screen to the page that is shown.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuidScreen screen;

    public GuidePageChangeListener(GuidScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < screen.indicators.length; i++) {
            screen.indicators[i].setBackgroundResource(
                    i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
