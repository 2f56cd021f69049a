package com.drararel.www.activity;

import android.view.View;

/**
 * The label beside the "join cloud" check box on the last guide page: a click on the text
 * toggles the box, as a click on the box itself would.
 */
public class JoinCloudClickListener implements View.OnClickListener {

    private final GuidScreen screen;

    public JoinCloudClickListener(GuidScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.joinCloudCheckBox != null) {
            screen.joinCloudCheckBox.toggle();
        }
    }
}
