/*
 * Triggers a refresh of the list on the current page when the button is tapped.
 */
package com.drararel.www.activity.newsfeature;

import android.view.View;

import com.drararel.www.activity.view.CustomListView;

/**
 * The random button of the random ("穿越") page: a tap loads another random set of posts.
 */
public class RandomButtonClickListener implements View.OnClickListener {

    private final NewsFeatureActivity activity;

    public RandomButtonClickListener(NewsFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomListView listView = activity.getCurrentListView();
        // Does nothing when no page list exists yet.
        if (listView != null) {
            listView.onRefreshByClick();
        }
    }
}
