/*
 * Playback contract: setup with a Context, play a URL, pause, resume, seek, stop, and read state,
 * position and duration.
 */
package com.drararel.www.service;

import android.content.Context;

public interface MediaPlayerinf {

	public void init(Context context);
	
	public void play(String url);
	
	public void pause();
	
	public void start();
	
	public void seekTo(int time);
	
	public void stop();
	
	public void stopNoState();
	
	public boolean isPlaying();
	
	public int getDuration();
	
	public int getCurrentPosition();
}
