/*
 * Maps the position of the checked radio button within its group to the torch state of the camera
 * screen.
 */
package com.drararel.www.activity.video;

import android.widget.RadioGroup;

/**
 * The flash options of the camera screen: the first option turns the torch on, any other turns
 * it off.
 */
public class FlashCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final CameraActivity activity;

    public FlashCheckedChangeListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child's position decides, not its id; if no child is found the index is -1, which
        // turns the torch off.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index == 0) {
            activity.enableTorch();
        } else {
            activity.disableTorch();
        }
    }
}
