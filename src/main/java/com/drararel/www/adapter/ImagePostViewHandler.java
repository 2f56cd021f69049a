/*
 * Holds the image-post views on top of the text-post ones, so a recycled row reuses them without
 * looking them up again.
 */
package com.drararel.www.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.androidex.widget.asyncimage.AsyncImageView;

public class ImagePostViewHandler extends TextPostViewHandler {
	// 图片
	public FrameLayout image_layout;
	public AsyncImageView ivMainImg;
	public ViewGroup progressLayout;

	public ProgressBar pbDowloadProgress;
	
	public View imageready;
}
