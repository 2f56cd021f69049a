package com.drararel.www.activity;

import android.view.View;

/**
 * The enter button on the last guide page: leaves the guide for the home screen.
 */
public class EnterClickListener implements View.OnClickListener {

    private final GuidScreen screen;

    public EnterClickListener(GuidScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.enterHome();
    }
}
