package com.drararel.www.util;

import android.content.Context;
import android.content.Intent;

import com.drararel.www.activity.FansListActivity;
import com.drararel.www.activity.FollowListActivity;
import com.drararel.www.bean.Fans;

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
		// Both list screens receive the user id under the key "uid".
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.setClass(ctx, FansListActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * 跳转到关注列表页面
	 */
	public static void jumpToFollowsList(final Context ctx, String uid){
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.setClass(ctx, FollowListActivity.class);
		ctx.startActivity(intent);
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
