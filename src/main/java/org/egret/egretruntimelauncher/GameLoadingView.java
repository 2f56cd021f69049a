package org.egret.egretruntimelauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The view GamePlayActivity hands to the game engine to show while the game itself loads: a
 * spinning indicator centred on black.
 */
public class GameLoadingView extends FrameLayout {

    public GameLoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
