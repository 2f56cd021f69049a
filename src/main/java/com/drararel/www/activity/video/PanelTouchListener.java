/*
 * Callback for touches on the camera screen's control panel.
 */
package com.drararel.www.activity.video;

/**
 * Told when a finger goes down on (true) or leaves (false) the camera's control panel.
 */
public interface PanelTouchListener {

    void onPanelTouch(boolean pressed);
}
