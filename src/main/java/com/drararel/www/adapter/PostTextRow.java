/*
 * Binds one post to a text-only list row. createConvertView inflates the row layout, finds its
 * child views once and stores them in a TextPostViewHandler set as the view's tag.
 * freshConvertView takes such a holder, applies the current theme resources, fills author, time,
 * content and counters from the ListItemObject, and attaches listeners that pass each click to the
 * shared RowClickHandler. The like and dislike listeners also raise the shown count and change the
 * item itself, so later binds of the same item show the new count and selected state.
 */
package com.drararel.www.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.SisterUtil;

public class PostTextRow extends BaseRow{

	/**
	 * The post shown by this row; the like and dislike listeners change its counts and flags in
	 * place.
	 */
	protected final ListItemObject item;
	protected final Activity context;
	protected final LayoutInflater inflater;
	/**
	 * Receives every click on the row's controls; the adapter passes the same handler to all of
	 * its rows.
	 */
	protected final PostsListMultipleRowTypesAdapter.RowClickHandler clickHandler;
	/**
	 * Kept only so the forward click can report which list position was tapped.
	 */
	protected final int position;

	public PostTextRow(Activity context,PostsListMultipleRowTypesAdapter.RowClickHandler clickHandler, ListItemObject item,int position) {
		this.item = item;
		this.context = context;
		this.clickHandler=clickHandler;
		inflater = LayoutInflater.from(context);
		this.position=position;
	}

	@Override
	protected View createConvertView() {

		TextPostViewHandler handler = new TextPostViewHandler();

		// Inflated without a parent, so the layout is not attached here; the holder below caches
		// each child lookup so binding does not repeat findViewById.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.new_new_list_item_posts, null);
		
		handler.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		
		handler.ImgViewHeadPortrait = (AsyncImageView) view.findViewById(R.id.writerProfile);
		
		handler.tvWriterName = (TextView) view.findViewById(R.id.writerName);
		
		handler.tvAddTime = (TextView) view.findViewById(R.id.addtime);
		
		handler.btnMore = (ImageButton) view.findViewById(R.id.itemMore);
		
		handler.writerProfile_ready = view.findViewById(R.id.writerProfile_ready);
		
		handler.tvContent = (TextView) view.findViewById(R.id.content);

		handler.tvLikeCount = (TextView) view.findViewById(R.id.dingCount);
		
		handler.tvShitCount = (TextView) view.findViewById(R.id.caiCount);
		
		handler.tvForwardCount = (TextView) view.findViewById(R.id.forwardCount);
		
		handler.tvCommentCount = (TextView) view.findViewById(R.id.commentCount);
		
		handler.item_h_divider = view.findViewById(R.id.item_h_divider);
		
		handler.dingLayout=(LinearLayout) view.findViewById(R.id.dingLayout);
		
		handler.caiLayout=(LinearLayout) view.findViewById(R.id.caiLayout);
		
		handler.forwardLayout=(LinearLayout) view.findViewById(R.id.forwardLayout);
		
		handler.commendLayout=(LinearLayout) view.findViewById(R.id.commendLayout);

		// The tag lets the holder be recovered from the view.
		view.setTag(handler);
		return view;
	}

	@Override
	public int getViewType() {
		// The ordinal tells text rows apart from the voice and image rows, which return other
		// RowType values.
		return RowType.TXT_ROW.ordinal();
	}
	
	@Override
	protected void setTheme(BaseViewHandler viewHandler) {
		TextPostViewHandler viewHolder = (TextPostViewHandler) viewHandler;
		
		viewHolder.item_h_divider.setBackgroundResource(ChangeTemeUtil.item_h_divider);
		
		viewHolder.item_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
		
		viewHolder.tvWriterName.setTextColor(context.getResources().getColor(ChangeTemeUtil.item_title_name_time_color));
		
		viewHolder.tvAddTime.setTextColor(context.getResources().getColor(ChangeTemeUtil.item_title_name_time_color));
		
		viewHolder.tvContent.setTextColor(context.getResources().getColor(ChangeTemeUtil.item_content_text_color));
		viewHolder.btnMore.setImageResource(ChangeTemeUtil.pp_title_right_jubao);
	}
	
	@Override
	protected void freshConvertView(final BaseViewHandler baseViewHandler) {
		final TextPostViewHandler handler = (TextPostViewHandler) baseViewHandler;
		
		// Runs on every bind, so the row picks up the ChangeTemeUtil resources current at that
		// moment.
		setTheme(handler);
		
		handler.ImgViewHeadPortrait.setAsyncCacheImage(item.getProfile(), R.drawable.default_icon);
		
		handler.tvWriterName.setText(item.getName());

		String day = item.getAddtime();

		if (!TextUtils.isEmpty(day)) {
			// Keeps the first 16 characters of the time string; a null or empty time skips this
			// call, so the view keeps whatever text it showed before.
			handler.tvAddTime.setText(day.substring(0, 16));
		}

		handler.tvContent.setText(item.getContent());

		handler.tvLikeCount.setText(Integer.toString(item.getLove()));

		handler.tvShitCount.setText(Integer.toString(item.getCai()));

		// Both branches set the state, so the selection never carries over from an earlier bind of
		// this view; only the exact flag "cai" selects it.
		if (!TextUtils.isEmpty(item.getCai_flag())&&"cai".equals(item.getCai_flag())) {
			handler.caiLayout.setSelected(true);
		} else {
			handler.caiLayout.setSelected(false);
		}

		  if (!TextUtils.isEmpty(item.getFlag())&&"ding".equals(item.getFlag())) {
		  handler.dingLayout.setSelected(true);
		  } else {
		  handler.dingLayout.setSelected(false); 
		 }
		
		// The literal string "null" shows 0; otherwise a value that does not parse, including
		// null, falls back to 0, and anything above 9999 is capped, so "12345" shows "9999+" and
		// "abc" shows "0".
		if ("null".equals(item.getRepost())) {
			handler.tvForwardCount.setText("0");
		} else {
			int repostNum = 0;
			try {
				repostNum = Integer.parseInt(item.getRepost());
			} catch (NumberFormatException e) {
			}
			if (repostNum > 9999) {
				handler.tvForwardCount.setText("9999+");
			} else {
				handler.tvForwardCount.setText(String.valueOf(repostNum));
			}
		}

		// The comment count is shown as the raw string from the item, with no parsing or cap.
		handler.tvCommentCount.setText(item.getComment());

		handler.ImgViewHeadPortrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHandler.onPortraitImageClick(v, item);
			}
		});

		handler.btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHandler.onOperationBtnClick(v, item);
			}
		});

		handler.dingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a network and neither vote selected, the shown count is parsed and raised
				// by one (text "7" becomes "8", unparsable text becomes "1"), the like layout is
				// selected and the item's love count and "ding" flag are updated. If either vote
				// is already selected the method returns early.
				if(SisterUtil.isNetworkAvailable(context)){
					if (handler.dingLayout.isSelected() || handler.caiLayout.isSelected()) {
						return;
					} else {
						int dingNum = 0;
						try {
							dingNum = Integer.parseInt(handler.tvLikeCount.getText().toString());
						} catch (NumberFormatException e) {
						}
						handler.tvLikeCount.setText(String.valueOf(++dingNum));
						handler.dingLayout.setSelected(true);
						item.setLove(item.getLove() + 1);
						item.setFlag("ding");
					}
				}else{
					Toast toast = SisterUtil.getToastInstance(context,context.getString(R.string.nonet), -1);
					toast.show();
				}
				// Reached after a counted like and also when there is no network, but not after
				// the early return for an existing vote.
				clickHandler.onLoveClick(v, item);
			}
		});
		
		handler.caiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the like listener: one vote per post, since an existing like or dislike
				// blocks it; the shown count, selection, cai count and "cai" flag change together.
				if(SisterUtil.isNetworkAvailable(context)){
					if (handler.caiLayout.isSelected() || handler.dingLayout.isSelected()) {
						return;
					} else {
						int caiNum = 0;
						try {
							caiNum = Integer.parseInt(handler.tvShitCount.getText().toString());
						} catch (NumberFormatException e) {
						}
						handler.tvShitCount.setText(String.valueOf(++caiNum));
						handler.caiLayout.setSelected(true);
						item.setCai(item.getCai()+1);
						item.setCai_flag("cai");
					}
				}else{
					Toast toast= SisterUtil.getToastInstance(context,context.getString(R.string.nonet), -1);
					toast.show();
				}
				// As with likes, called on the no-network path too, but skipped when a vote
				// already exists.
				clickHandler.onShitClick(v, item);
			}
		});
		
		handler.forwardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHandler.onForwardClick(v, item,position);
			}
		});
		
		handler.commendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHandler.onCommentClick(v, item);
			}
		});
		
	}
	
	/**
	 * 返回每一行绑定的数据实体。
	 * @return
	 */
	@Override
	public ListItemObject getItem(){
		return item;
	}
}
