/*
 * An ImageView that turns the platform's pressed state and performClick into ShutterButtonListener
 * calls; drawableStateChanged watches isPressed and reports only changes, and performClick reports
 * clicks while the button is enabled.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The record button of the camera screen. Its listener hears each press, release and click.
 */
public class ShutterButton extends ImageView {

    private ShutterButtonListener listener;
    /**
     * The last pressed state reported, so repeated drawable-state updates during the same press do
     * not call onShutterButtonFocus twice.
     */
    private boolean lastPressed;

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null removes the listener, so clicks do nothing. */
    public void setOnShutterButtonListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != lastPressed) {
            lastPressed = pressed;
            if (listener != null) {
                listener.onShutterButtonFocus(pressed);
            }
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A disabled button still runs the platform click but skips the listener.
        if (listener != null && isEnabled()) {
            listener.onShutterButtonClick();
        }
        return handled;
    }
}
