/*
 * Keeps app-wide shared state in one lazily created instance: the open activities, the current
 * media player handler and its state listener, and the running download handler, plus
 * screen-metric and time-format helpers. Activities are added with addActivity, dropped with
 * clearActivity and all finished at once with clearAllActivies. The download handler is stored
 * with setHttpHandlers, and clearHttpHandlerQueue stops whichever one was stored last.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.drararel.www.activity.view.AudioLayout;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnMediaPlayerStateListener;
import com.drararel.www.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;

/**
 * 缓存信息单例，维护activity列表、当前播放器及下载句柄
 */
public class CacheData implements Constants {
	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static CacheData mCacheData;

	/**
	 * Kept in insertion order; clearAllActivies finishes them in that order.
	 */
	private List<Activity> mActivitys = new ArrayList<Activity>();
	public static AudioLayout currentAudioLayout;
	private MediaPlayerHandler currentMPH;
	public boolean isPlaySelf = false;

	private HttpHandler httpHandlers;
	private OnMediaPlayerStateListener onMediaPlayerStateListener;

	private CacheData() {
	}

	/**
	 * 获取缓存信息的单例实例
	 */
	public static CacheData getInstance() {
		// The outer check skips locking once the instance exists; the inner check under the class
		// lock keeps two racing threads from each creating one.
		if (null == mCacheData) {
			synchronized (CacheData.class) {
				if (null == mCacheData) {
					mCacheData = new CacheData();
				}
			}
		}
		return mCacheData;
	}

	/**
	 * 添加activity到缓存
	 */
	public void addActivity(Activity mActivity) {
		getInstance().mActivitys.add(mActivity);
	}

	/**
	 * 从缓存移除未在结束中的activity
	 */
	public void clearActivity(Activity mActivity) {
		// An activity that is already finishing stays in the list, so a later clearAllActivies
		// calls finish on it again before emptying the list.
		if (!mActivity.isFinishing()) {
			getInstance().mActivitys.remove(mActivity);
		}
	}

	/**
	 * 结束并清空缓存的所有activity
	 */
	public void clearAllActivies() {
		for (Activity activity : getInstance().mActivitys) {
			activity.finish();
		}
		// Emptied only after every cached activity has been finished, so a later addActivity
		// starts from an empty list.
		getInstance().mActivitys.clear();
	}

	public void setHttpHandlers(HttpHandler httpHandlers) {
		this.httpHandlers = httpHandlers;
	}

	public HttpHandler getHttpHandlers() {
		return httpHandlers;
	}

	/**
	 * 停止当前的下载句柄
	 */
	public void clearHttpHandlerQueue() {
		// Only the handler last passed to setHttpHandlers is stopped, and the reference is kept
		// after stopping.
		HttpHandler hh = getHttpHandlers();
		if (hh != null) {
			hh.stop();
			Log.i("MediaPlayerHandler", "停止下载线程");
		}
	}

	public MediaPlayerHandler getCurrentMPH() {
		return currentMPH;
	}

	public void setCurrentMPH(MediaPlayerHandler currentMPH) {
		this.currentMPH = currentMPH;
	}

	public OnMediaPlayerStateListener getOnMediaPlayerStateListener() {
		return onMediaPlayerStateListener;
	}

	public void setOnMediaPlayerStateListener(
			OnMediaPlayerStateListener onMediaPlayerStateListener) {
		this.onMediaPlayerStateListener = onMediaPlayerStateListener;
	}
	
	

	/**
	 * 获取屏幕宽度（像素）
	 */
	public int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度（像素）
	 */
	public int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获得屏幕密度比例
	 */
	public float getDensity(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		// Scale from dp to pixels; for example 2.0 means one dp is two pixels.
		return context.getResources().getDisplayMetrics().density;
		
	}

	// 获取当前时间，yyyyMMddHHmmss的时间格式
	public String getCurrentTime() {
		String current_time = null;
		Date now = new Date();
		// Gives a 14-digit string of year, month, day, hour, minute and second in the device's
		// default time zone.
		SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
		current_time = simple.format(now);
		Log.i("time", "当前时间-->" + current_time);
		return current_time;
	}

	// 根据给定的时间获取yyyy-MM-dd HH:mm:ss此种格式的时间，解析失败返回null
	public String getFormatCreateTime(String new_time) {
		String current_time = null;
		try {
			// The input must follow the same 14-digit pattern that getCurrentTime produces; the
			// result adds dashes, a space and colons.
			SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = simple.parse(new_time);
			SimpleDateFormat simple1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			current_time = simple1.format(date);
			Log.i("time", "当前时间-->" + current_time);
		} catch (ParseException e) {
			// On a parse failure current_time stays null, and null is returned.
			e.printStackTrace();
		}
		return current_time;
	}
}
