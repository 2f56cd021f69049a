/*
 * Wraps a Toast whose custom view is a padded white-on-dark TextView centred on screen; makeText
 * builds one, setText changes its text, and show and cancel pass straight to the Toast.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A message that stays on the screen until it is cancelled, e.g. the low-storage warning of the
 * camera screen. It is shown again (for the long duration) each time show() is called.
 */
public class OnScreenHint {

    private final Toast toast;
    private final TextView textView;

    private OnScreenHint(Context context, String text) {
        textView = new TextView(context);
        // 0xCC000000 is black at alpha 0xCC, about 80% opaque.
        textView.setBackgroundColor(0xCC000000);
        textView.setTextColor(Color.WHITE);
        // The padding is 12 dp; at a density of 2 it is 24 pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static OnScreenHint makeText(Context context, String text) {
        return new OnScreenHint(context, text);
    }

    /**
     * This changes the text of the same view, so a hint that is already showing updates without a
     * new Toast.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
