package com.drararel.www.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.listener.ResultListener;

/**
 * Base of the older tabbed feed screens. It adds a NavigationBar built into a container of the
 * screen's layout (initNavigationBar), whose back button and title the screen sets, and hands the
 * account results of OauthWeiboBaseAct to the screen's ResultListener callbacks: a Weibo
 * authorization goes to onWeiboAuthComplete, a stored Tencent Weibo login to syncWeiboAccount and
 * onBindRequest.
 */
public class BaseActvityWithLoadDailog extends OauthWeiboBaseAct implements ResultListener {

    protected NavigationBar navigationBar;

    /** Builds the navigation bar into the container with this id. */
    public void initNavigationBar(int containerId) {
        navigationBar = new NavigationBar((ViewGroup) findViewById(containerId));
    }

    /** The bar built by initNavigationBar, or null before. */
    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /** The back button's listener; null hides the button. */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (navigationBar != null) {
            navigationBar.setLeftClickListener(listener);
        }
    }

    /** The title shows in the navigation bar when the screen has one. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (navigationBar != null) {
            navigationBar.setTitle(title);
        }
    }

    @Override
    public void onComplete(Bundle values) {
        onWeiboAuthComplete(values);
    }

    @Override
    public void bindTencent() {
        syncWeiboAccount();
        onBindRequest();
    }
}
