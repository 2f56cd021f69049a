/*
 * Adapter for the media player state listener that forwards each start, reset and finish event
 * unchanged to one MediaPlayView, including the finish duration.
 */
package com.drararel.www.listener;

import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.interfaces.OnMediaPlayerStateListener;

public class MediaPlayerStateImp implements OnMediaPlayerStateListener {

	private MediaPlayView mPlayView;
	
	public MediaPlayerStateImp(MediaPlayView view){
		mPlayView = view;
	}
	
	@Override
	public void onStart() {
		mPlayView.onStart();
	}

	@Override
	public void onReset() {
		mPlayView.onReset();
	}

	@Override
	public void onFinish(int duration) {
		mPlayView.onFinish(duration);
	}

}
