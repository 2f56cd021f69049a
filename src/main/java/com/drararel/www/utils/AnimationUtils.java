/*
 * Creates a view fade animation in one call.
 */
package com.drararel.www.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds simple view animations.
 */
public class AnimationUtils {

    /**
     * A fade from fromAlpha to toAlpha over durationMillis, e.g. (0, 1, 1000) fades in over one
     * second. The end state is kept.
     */
    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        // Keeps the view at toAlpha once the animation ends; without it the view jumps back to its
        // own alpha.
        animation.setFillAfter(true);
        return animation;
    }
}
