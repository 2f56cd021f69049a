/*
 * Hides the fragment's tips text when an animation ends; the fragment field must be set before
 * that happens.
 */
package com.drararel.www.module.homepage.ui;

import android.view.View;
import android.view.animation.Animation;

class TipsAnimationListener implements Animation.AnimationListener {
    PostListFrg fragment;
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.tv_tips.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
