/*
 * Builds one row object per post, picking the row type from the post's fields. The checks run in
 * order: a non-empty voice URI gives a voice row even if images are present, an is_gif value of
 * "1" or a non-empty image URL gives an image row, and anything else gives a text row.
 */
package com.drararel.www.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.drararel.www.bean.ListItemObject;

/**
 * 显示项类型适配器：纯文本、图片（含GIF）、音频
 */
public class PostsListMultipleRowTypesAdapter extends MultipleRowTypesAdapter<ListItemObject> {

	/**
	 * The activity and click handler are passed unchanged to every row this adapter creates.
	 */
	Activity context;
	RowClickHandler clickHandler;

	/**
	 * Interface of the click callback
	 */
	public interface RowClickHandler {

		/**
		 * User Clicked the more button
		 */
		void onOperationBtnClick(View view, ListItemObject data);

		void onLoveClick(View view, ListItemObject data);

		void onShitClick(View view, ListItemObject data);

		void onClickItem(View view, ListItemObject data);

		void onPortraitImageClick(View view, ListItemObject data);

		void onCommentClick(View view, ListItemObject data);

		/**
		 * Unlike the other callbacks, this one also receives the row's list position.
		 */
		void onForwardClick(View view, ListItemObject data,int position);
	}

	public PostsListMultipleRowTypesAdapter(Activity context, RowClickHandler handler) {
		super();
		this.context = context;
		this.clickHandler = handler;
	}

	@Override
	protected Row convertDataToRow(ListItemObject t,int position) {
		Row row = null;
		if (!TextUtils.isEmpty(t.getVoiceUri())) {
			row = new PostVoiceRow(context, clickHandler, t,position);
		}
		else if(!TextUtils.isEmpty(t.getIs_gif())&&"1".equals(t.getIs_gif()))
		{
			row=new PostImageRow(context, clickHandler, t,position);
		}
		else if (!TextUtils.isEmpty(t.getImgUrl())) {
			row = new PostImageRow(context, clickHandler, t,position);
		}
		else{
			row = new PostTextRow(context, clickHandler, t,position);
		}
		return row;
	}

}
