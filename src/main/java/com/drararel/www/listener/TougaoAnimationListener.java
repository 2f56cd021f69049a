/*
 * Animation listener that shows an optional view while an animation runs and hides it at the end.
 * It then posts an empty message with the given id so the handler's owner can continue.
 */
package com.drararel.www.listener;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class TougaoAnimationListener implements Animation.AnimationListener {

	View animView;
	Handler handler;
	int callBackId;
	
	public TougaoAnimationListener(View animView,Handler handler,int callBackId){
		this.animView = animView;
		this.handler = handler;
		this.callBackId = callBackId;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	    
		// animView may be null, but handler may not, because the message is always sent.
		if(animView != null)
			animView.setVisibility(View.INVISIBLE);
		
	    handler.sendEmptyMessage(callBackId);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		if(animView != null)
			animView.setVisibility(View.VISIBLE);
	}

}
