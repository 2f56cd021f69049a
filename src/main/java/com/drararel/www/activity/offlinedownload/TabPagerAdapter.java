/*
 * Maps each page position to the TYPE at that index and creates an OffLineFragment for it; the
 * page count is the number of TYPE constants, so positions and TYPE ordinals always line up.
 */
package com.drararel.www.activity.offlinedownload;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the offline reading screen: one OffLineFragment per TYPE, in the order of TYPE.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(OffLineReadFragmentActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // a page is built once while the adapter keeps it.
        return OffLineFragment.newInstance(OffLineReadFragmentActivity.TYPE.values()[position]);
    }

    @Override
    public int getCount() {
        return OffLineReadFragmentActivity.TYPE.values().length;
    }
}
