/*
 * Callbacks for a ShutterButton: press changes and enabled clicks.
 */
package com.drararel.www.activity.video;

/**
 * Receives the presses and clicks of a ShutterButton.
 */
public interface ShutterButtonListener {

    /** The button was pressed (true) or released (false). */
    void onShutterButtonFocus(boolean pressed);

    void onShutterButtonClick();
}
