/*
 * Turns the send button on or off after every edit of the barrage input.
 */
package com.drararel.www.activity.video;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button of the barrage input only while it holds more than blanks.
 */
public class BarrageTextWatcher implements TextWatcher {

    private final BarrageFullScreenVideoActivity activity;

    public BarrageTextWatcher(BarrageFullScreenVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null sendButton is skipped, so edits made before the button exists do nothing.
        if (activity.sendButton != null) {
            // trim drops leading and trailing whitespace, so "  " leaves the button off while " a
            // " turns it on.
            activity.sendButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
