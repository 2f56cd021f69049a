package com.drararel.www.util;

import android.content.Context;

import com.drararel.www.bean.Fans;
import com.drararel.www.utils.SkipUtil;

/**
 * 跳转 -关注 -粉丝
 *
 */
public class FollowUtil {

	/**
	 * Single static slot shared by all callers; the last setCurrentActivityFans call wins until it
	 * is set again.
	 */
	private static Fans fans;

	/**
	 * 跳转到粉丝列表页面
	 */
	public static void jumpToFansList(final Context ctx, String uid){
		// The fans list is the current version's user list screen with page 100.
		SkipUtil.startUserListActivity(ctx, uid, 100);
	}
	
	/**
	 * 跳转到关注列表页面
	 */
	public static void jumpToFollowsList(final Context ctx, String uid){
		// The follows list is the same screen with page 200.
		SkipUtil.startUserListActivity(ctx, uid, 200);
	}
	
	/**
	 * 设置当前Activity的Fans 
	 */
	public static void setCurrentActivityFans(Fans fans){
		// Stores the reference as given; null clears the slot.
		FollowUtil.fans = fans;
	}
	
	/**
	 * 返回当前Activity的Fans 
	 * @return
	 */
	public static Fans getCurrentActivityFans(){
		return fans;
	}
}
