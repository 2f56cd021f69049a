/*
 * Animation listener that makes the given view visible when an animation starts and invisible,
 * still taking layout space, when it ends; repeats are ignored.
 */
package com.drararel.www.listener;

import android.view.View;
import android.view.animation.Animation;

public class AnimationListenerEx implements Animation.AnimationListener {
	
	View mView;
	
	public AnimationListenerEx(View view){
		mView = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		mView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mView.setVisibility(View.VISIBLE);
	}

}
