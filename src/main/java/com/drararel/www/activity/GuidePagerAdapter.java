package com.drararel.www.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the guide screen: the views GuidScreen built, in order.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final GuidScreen screen;

    public GuidePagerAdapter(GuidScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getCount() {
        return screen.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = screen.pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
