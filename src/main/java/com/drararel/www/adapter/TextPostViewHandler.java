/*
 * Holds the child views of a text post row, found once when the row view is created and stored as
 * its tag. The theme and binding steps read these fields instead of searching the view tree again.
 */
package com.drararel.www.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;

public class TextPostViewHandler extends BaseViewHandler{
	public AsyncImageView ImgViewHeadPortrait;//头像

	public TextView tvWriterName;//昵称
	public TextView tvAddTime;//发布时间
	public TextView tvContent;//内容
	public TextView tvLikeCount;
	public TextView tvShitCount;
	public TextView tvForwardCount;
	public TextView tvCommentCount;

	public ImageButton btnMore;
	
	public LinearLayout item_layout;
	public View item_h_divider;

	/**
	 * The like and dislike layouts carry their selected state, which the click listeners read to
	 * allow only one vote.
	 */
	public LinearLayout dingLayout;
	public LinearLayout caiLayout;
	public LinearLayout forwardLayout;
	public LinearLayout commendLayout;
	
	public View writerProfile_ready;
	
}
