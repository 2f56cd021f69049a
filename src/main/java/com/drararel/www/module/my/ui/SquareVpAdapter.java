/*
 * Pages through a fixed list of prebuilt views in a ViewPager: each page adds its view to the
 * container and uses that same view as the page key.
 */
package com.drararel.www.module.my.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SquareVpAdapter extends PagerAdapter {

    private List<View> views;

    public SquareVpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null) return 0;
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity compare works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
