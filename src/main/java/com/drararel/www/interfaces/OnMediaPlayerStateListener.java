package com.drararel.www.interfaces;

/**
 * Callback for playback state changes; onFinish receives the playback duration.
 */
public interface OnMediaPlayerStateListener {

	/**
	 * 播放开始
	 */
	public void onStart();
	
	/**
	 * 播放重置
	 */
	public void onReset();
	
	/**
	 * 播放结束
	 * @param duration
	 */
	public void onFinish(int duration);
}
