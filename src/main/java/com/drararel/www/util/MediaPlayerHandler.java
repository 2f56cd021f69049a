/*
 * Forwards playback control and state to the PlayerActionImpl that the application object returns,
 * so the player state lives in that object and not in this class. createMediaPlayerHandler makes a
 * new instance on each call, while createSingleInstanceMediaPlayerHandler keeps one static
 * instance; both run init, which calls init on the action again with the given context.
 * resetUIState combines three steps: clearing the download queue in CacheData, stopping playback
 * if it is running, and notifying the listener's onReset. getFormatTime is a static helper that
 * turns milliseconds into a minute:second label.
 */
package com.drararel.www.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.drararel.www.BdjApplication;
import com.drararel.www.interfaces.OnMediaPlayerStateListener;
import com.drararel.www.service.MediaPlayerServer;
import com.drararel.www.utils.Log;

public class MediaPlayerHandler {

	private MediaPlayerServer.PlayerActionImpl mediaPlayerAction;
	Context context;
	Handler mainHandler;
	private MediaPlayer mMPlayer;
	
	/**
	 * Set by the first createSingleInstanceMediaPlayerHandler call and kept for the process,
	 * together with the context passed on that call.
	 */
	private static MediaPlayerHandler mMediaPlayerHandler;

	/**
	 * 
	 * @param context
	 */
	private MediaPlayerHandler(Context context) {
		init(context);
	}

	/**
	 * 建立MediaPlayerHandler 实例
	 * 
	 * @param context
	 * @return
	 */
	public static MediaPlayerHandler createMediaPlayerHandler(Context context) {
		// Each call runs init again, so the shared action is re-initialised with this context.
		MediaPlayerHandler mediaPlayerHandler = new MediaPlayerHandler(context);
		return mediaPlayerHandler;
	}
	
	/**
	 * 建立 MediaPlayerHandler 单例实例
	 * 
	 * @param context
	 * @return
	 */
	public static MediaPlayerHandler createSingleInstanceMediaPlayerHandler(Context context) {
		// Later calls ignore their context and return the first instance.
		if(mMediaPlayerHandler == null){
			mMediaPlayerHandler = new MediaPlayerHandler(context);
		}
		
		return mMediaPlayerHandler;
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		// Requires the application context to be BdjApplication, otherwise the cast throws.
		BdjApplication application = (BdjApplication) context
				.getApplicationContext();
		mediaPlayerAction  = application.getMediaPlayerAction();
		// Runs on every construction, not only on the first one.
		mediaPlayerAction.init(context);
	}

	/**
	 * 获取播放状态监听 回调 状态
	 * 
	 * @return
	 */
	public OnMediaPlayerStateListener getOnMediaPlayerStateListener() {
		return mediaPlayerAction.getOnMediaPlayerStateListener();
	}

	/**
	 * 设置播放状态 监听
	 * 
	 * @param onMediaPlayerStateListener
	 */
	public void setOnMediaPlayerStateListener(
			OnMediaPlayerStateListener onMediaPlayerStateListener) {
		mediaPlayerAction.setOnMediaPlayerStateListener(onMediaPlayerStateListener);
	}

	/**
	 * play sound
	 * 
	 * @param playPath
	 *            file absolute path,must be correct
	 */
	public void play(String playPath) {
		mediaPlayerAction.play(playPath);
	}
	
	/**
	 * play local sound
	 * @param playPath
	 */
	public void playlocal(String playPath) {
		// Makes exactly the same call as play; no local or remote distinction is made here.
		mediaPlayerAction.play(playPath);
	}
	
	/**
	 * 快进/快退
	 * @param position
	 */
	public void seekTo(int position) {
		mediaPlayerAction.seekTo(position);
	}

	/**
	 * 获取播放状态
	 * 
	 * @return
	 */
	public boolean getPlayState() {
		return mediaPlayerAction.isPlayState();
	}

	/**
	 * 设置播放状态
	 * 
	 * @param isPlayState
	 */
	public void setPlayState(boolean isPlayState) {
		mediaPlayerAction.setPlayState(isPlayState);
	}

	/**
	 * 是否准备完成
	 * 
	 * @return
	 */
	public boolean isPrepared() {
		return mediaPlayerAction.isPrepared();
	}

	/**
	 * 设置准备状态
	 * 
	 * @param isPrepared
	 */
	public void setPrepared(boolean isPrepared) {
		mediaPlayerAction.setPrepared(isPrepared);
	}

	/**
	 * 是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return mediaPlayerAction.isPlaying();
	}

	/**
	 * 开始播放
	 */
	public void start() {
		mediaPlayerAction.start();
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		mediaPlayerAction.pause();
	}

	/**
	 * 重置UI(停止下载，停止播放）
	 */
	public void resetUIState() {
		//停止 音频下载
		CacheData.getInstance().clearHttpHandlerQueue();
		
		// 停止播放音频
		if (mediaPlayerAction != null && mediaPlayerAction.isPlaying()) {
			// Stopping only happens while playing, but the listener below is notified in either
			// case.
			mediaPlayerAction.stop();
		}
		
		if(mediaPlayerAction.getOnMediaPlayerStateListener() != null){
			mediaPlayerAction.getOnMediaPlayerStateListener().onReset();
		}
	}
	
	/**
	 * 重置MediaPlayer,若在停止后重新播放修该状态 to IDLE
	 */
	public void resetPlay(){
		mediaPlayerAction.resetPlay();
	}

	/**
	 * 停止播放并重置
	 */
	public void stop() {
		mediaPlayerAction.stop();
	}
	
	/**
	 * 释放资源
	 */
	public void release(){
		if(mMPlayer != null)
			mMPlayer.release();
	}

	/**
	 * 停止播放并不修改状态
	 */
	public void stopNoState(){
		mediaPlayerAction.stopNoState();
	}
	
	/**
	 * 获取当前播放位置
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		return mediaPlayerAction.getCurrentPosition();
	}

	/**
	 * 获取音/视频 时长
	 * 
	 * @return
	 */
	public int getDuration() {
		return mediaPlayerAction.getDuration();
	}

	/**
	 * 获取播放路径
	 * 
	 * @return
	 */
	public String getPlayPath() {
		return mediaPlayerAction.getPlayPath();
	}

	/**
	 * 设置播放路径
	 * 
	 * @param playPath
	 */
	public void setPlayPath(String playPath) {
		mediaPlayerAction.setPlayPath(playPath);
	}

	/**
	 * 获取url
	 * 
	 * @return
	 */
	public String getUrlPath() {
		return mediaPlayerAction.getUrlPath();
	}

	/**
	 * 设置url
	 * 
	 * @param urlPath
	 */
	public void setUrlPath(String urlPath) {
		mediaPlayerAction.setUrlPath(urlPath);
	}

	public int getmPosition() {
		return mediaPlayerAction.getmPosition();
	}

	public void setmPosition(int mPosition) {
		mediaPlayerAction.setmPosition(mPosition);
	}

	public int getmDuration() {
		return  mediaPlayerAction.getmDuration();
	}

	public void setmDuration(int mDuration) {
		mediaPlayerAction.setmDuration(mDuration);
	}
	
	/**
	 * 格式化 时间单位 毫秒-分：秒
	 * @param length
	 * @return 分：秒
	 */
	public static String getFormatTime(long length) {
		try {
			if (length > 0) {
				// Works in whole seconds: 125000 ms gives 125 s, so minutes 2 and seconds 5,
				// giving "02:05"; 999 ms truncates to "00:00", and 6000000 ms gives "100:00".
				int minutes = (int) ((length / 1000)/60);
				int seconds = (int) ((length / 1000) % 60);
				Log.i("MediaPlayerHandler", ":::::::" +(minutes < 10 ? "0"+ minutes : minutes) + ":" + (seconds < 10 ? "0"+ seconds : seconds));
				// Each part is zero-padded only when it is below 10, so minutes of 100 or more
				// print in full.
				return (minutes < 10 ? "0"+ minutes : minutes) + ":" + (seconds < 10 ? "0"+ seconds : seconds);
			} else {
				// Zero and negative lengths both give "00:00".
				return "00:00";
			}
		} catch (Exception e) {
			return "00:00";
		
		}
	}

}
