/*
 * Static animation helpers for three effects: sliding a content layout a quarter screen width
 * right and back, dropping a text notice in and lifting it out, and flashing a plus-count badge on
 * a view. The slide state lives in the static left_isShow flag, which startAnimation reads to
 * choose the direction. The notice effect chains listeners: the end of the drop animation starts
 * the lift, and the end of the lift sets the view to GONE.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.activity.view.BadgeView;

public class AnimationTools {

	/**
	 * Shared by all callers; true after showAnimation and false after hideAnimation.
	 */
	public static boolean left_isShow = false;

	public static void startAnimation(int screenWidth, View content_layout) {

		if (!left_isShow) {
			showAnimation(screenWidth,content_layout);
		} else {
			hideAnimation(screenWidth, content_layout);
		}
	}

	/**
	 * 显示动画：内容布局右移四分之一屏宽
	 * @param screenWidth
	 * @param content_layout
	 */
	public static void showAnimation(int screenWidth, View content_layout) {
		// The layout is moved to its final offset first, then translated from -x to 0 relative to
		// that offset, so it appears to slide out from its old spot. A width of 1080 gives x 270:
		// the layout is placed at 270 and drawn starting from 0 on screen.
		int x_view = screenWidth / 4;
		AbsoluteLayout.LayoutParams pms = new AbsoluteLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT, x_view, 0);
		content_layout.setLayoutParams(pms);
		TranslateAnimation mTransAnim = new TranslateAnimation(-x_view, 0, 0, 0);
		mTransAnim.setDuration(500);
		mTransAnim.setFillAfter(true);
		content_layout.setAnimation(mTransAnim);
		mTransAnim.start();
		left_isShow = true;
	}
	
	/**
	 * 隐藏动画：内容布局移回原位
	 * @param screenWidth
	 * @param content_layout
	 */
	public static void hideAnimation(int screenWidth,View content_layout){
		int x_view = screenWidth/4;
		AbsoluteLayout.LayoutParams pms = new AbsoluteLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, 0, 0);
		content_layout.setLayoutParams(pms);
		// The layout is placed back at 0 and drawn from +x to 0, so it seems to slide left from
		// the shifted position.
		TranslateAnimation mTransAnim = new TranslateAnimation(x_view, 0, 0, 0);
		mTransAnim.setDuration(500);
		mTransAnim.setFillAfter(true);
		content_layout.setAnimation(mTransAnim);
		mTransAnim.start();
		left_isShow = false;
	}
	
	/**
	 * 显示刷新提示控件
	 */
	public static void downAnimation(Activity context,TextView toast,String updateStr){
		Animation downImAnim = AnimationUtils.loadAnimation(context, R.anim.hide_down);
		downImAnim.setAnimationListener(new DownAnimListener(context,toast));
		toast.setAnimation(downImAnim);
		// The notice is made visible and given its text before the animation starts, so the drop
		// shows the new message.
		toast.setVisibility(View.VISIBLE);
		toast.setText(updateStr);
		downImAnim.start();
	}
	
	/**
	 * Same as downAnimation but with the longer-lasting drop animation resource.
	 */
	public static void downAnimationForLongTime(Activity context,TextView toast,String updateStr){
		Animation downImAnim = AnimationUtils.loadAnimation(context, R.anim.hide_down_long_time);
		downImAnim.setAnimationListener(new DownAnimListener(context,toast));
		toast.setAnimation(downImAnim);
		toast.setVisibility(View.VISIBLE);
		toast.setText(updateStr);
		downImAnim.start();
	}
	
	public static class DownAnimListener implements Animation.AnimationListener{

		TextView toast;
		Context mContext;
		public DownAnimListener(Context ctx,TextView v){
			mContext = ctx;
			toast = v;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			upAnimation(mContext,toast);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	/**
	 * 隐藏刷新控件
	 */
	private static void upAnimation(Context context,TextView toast){
		Animation upImAnim = AnimationUtils.loadAnimation(context, R.anim.hide_up);
		upImAnim.setAnimationListener(new UpAnimListener(toast));
		toast.setAnimation(upImAnim);
		upImAnim.start();
	}
	
	public static class UpAnimListener implements Animation.AnimationListener{

		TextView toast;
		public UpAnimListener(TextView v){
			toast = v;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			toast.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
    /**
     * Wraps TageView in a badge view showing "+number" and plays the scale animation on the badge.
     * When it ends, TageView is put back in the badge container's place with the container's
     * layout params and child index.
     */
    public static void showPlusAmin(Context context , final View TageView, String number) {

		final BadgeView bgView = new BadgeView(context, TageView);  

		Animation anim = AnimationUtils.loadAnimation(context, R.anim.ding_scale);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				ViewParent bgParent;
				ViewGroup parent;
				ViewGroup group;
				int index;
	
				// 动画结束后用原控件替换掉角标容器
				bgParent = bgView.getParent();
				parent = (ViewGroup) bgParent;
				parent.removeView(TageView);
				ViewGroup.LayoutParams paras = parent.getLayoutParams();
				group = (ViewGroup) bgParent.getParent();
				index = group.indexOfChild(parent);
				group.removeView(parent);
				group.addView(TageView, index, paras);
				group.invalidate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});

		bgView.setBadgePosition(5);
		bgView.setBadgeBackgroundColor(Color.WHITE);
		bgView.setTextColor(Color.RED);
		bgView.setTextSize(12);
		bgView.setText("+" + number);
		bgView.show(anim);

	}
}
