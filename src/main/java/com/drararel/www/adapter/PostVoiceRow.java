/*
 * Shows a post that has a voice clip, reusing the bindings of PostImageRow and adding a player
 * control. createConvertView inflates the voice layout and fills a VoicePostViewHandler with the
 * shared post views, the image views and the player views. freshConvertView first runs the
 * parent's binding, then points the MediaPlayView at this item's clip and matches its state to the
 * app-wide MediaPlayerHandler, so a row scrolled back into view shows playing or loading only for
 * the clip that player holds. Last it sizes and fills the duration and play-count labels.
 */
package com.drararel.www.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.listener.MediaPlayerStateImp;
import com.drararel.www.util.MediaPlayerHandler;

public class PostVoiceRow extends PostImageRow{

	public PostVoiceRow(Activity context, PostsListMultipleRowTypesAdapter.RowClickHandler clickHandler,
			ListItemObject item,int position) {
		super(context, clickHandler, item,position);
	}

	@Override
	protected View createConvertView() {
		VoicePostViewHandler handler = new VoicePostViewHandler();

		// The voice layout must contain every id looked up here, since the parent's binding uses
		// the text and image fields of the same holder.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.new_new_list_item_voice, null);
		
		handler.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		
		handler.ImgViewHeadPortrait = (AsyncImageView) view.findViewById(R.id.writerProfile);
		
		handler.tvWriterName = (TextView) view.findViewById(R.id.writerName);
		
		handler.tvAddTime = (TextView) view.findViewById(R.id.addtime);
		
		handler.btnMore = (ImageButton) view.findViewById(R.id.itemMore);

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
		
		handler.ivMainImg=(AsyncImageView) view.findViewById(R.id.main_img);
		
		handler.progressLayout=(ViewGroup) view.findViewById(R.id.progress_layout);
		
		handler.pbDowloadProgress=(ProgressBar) view.findViewById(R.id.gif_progress);
		
		handler.writerProfile_ready = view.findViewById(R.id.writerProfile_ready);
		handler.imageready=view.findViewById(R.id.imageready);
		handler.image_layout=(FrameLayout) view.findViewById(R.id.image_layout);
		 
		handler.tvPlayTimeLength=(TextView) view.findViewById(R.id.playTimeLength);
		
		handler.mediaPlayView=(MediaPlayView) view.findViewById(R.id.mMPview);
		
		handler.tvPlayCount=(TextView) view.findViewById(R.id.itemPlayCount);
		
		handler.voiceViewFill = view.findViewById(R.id.voiceViewFill);

		view.setTag(handler);
		return view;
	}
	
	@Override
	public int getViewType() {
		return RowType.SOUND_ROW.ordinal();
	}
	
	@Override
	protected void freshConvertView(final BaseViewHandler baseViewHandler) {
		// Runs first so the parent's content binding is done before the player-specific parts
		// below.
		super.freshConvertView(baseViewHandler);
		final VoicePostViewHandler handler = (VoicePostViewHandler) baseViewHandler;
		
		// Reapplies the layout params MediaPlayView supplies itself.
		handler.mediaPlayView.setLayoutParams(handler.mediaPlayView.getParams());
		
		// A new listener is set on each bind, replacing any listener from an earlier bind of this
		// view.
		handler.mediaPlayView.setOnMediaPlayerStateListener(new MediaPlayerStateImp(handler.mediaPlayView));
        
		handler.mediaPlayView.setPlayPath(item.getVoiceUri());
		// The item's time is in seconds and the view takes milliseconds, so "15" becomes 15000.
		handler.mediaPlayView.setServerTime(Integer.parseInt(item.getVoicetime()) *1000);
		handler.mediaPlayView.setDataId(item.getWid());
		// Hides the duration label while audio plays and shows it again when playback ends.
		handler.mediaPlayView.setPlayingListener(new MediaPlayView.PlayingListener() {
			
			@Override
			public void onStart() {
				
				handler.tvPlayTimeLength.setVisibility(View.GONE);
			}
			
			@Override
			public void onEnd() {
				handler.tvPlayTimeLength.setVisibility(View.VISIBLE);
				
			}
		});
		
		
		// One player is shared by all voice rows; its current URL decides which row, if any, shows
		// live state.
		MediaPlayerHandler handler_media  = MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(context);
		
		String playerUrl = handler_media.getUrlPath();
		
		// While the shared player is playing or marked as playing, only the row whose clip URL
		// equals the player's URL syncs to playing; every other row is reset.
		if(handler_media.isPlaying()||handler_media.getPlayState()){
			if(!TextUtils.isEmpty(playerUrl)&&playerUrl.equals(item.getVoiceUri())){
				handler.mediaPlayView.setSyncPlay();
			}
			else{
				handler.mediaPlayView.resetViewState();
			}
		}
		else{
			// When idle, a row whose URL matches a player that is not yet prepared shows loading;
			// otherwise it is reset.
			if(!TextUtils.isEmpty(playerUrl)&&playerUrl.equals(item.getVoiceUri())&&!handler_media.isPrepared()){
				handler.mediaPlayView.setSyncLoadingState();
			}
			else{
				handler.mediaPlayView.resetViewState();
			}
		}
		/**
		 * 1.音频item实际展示部分的高度设置
		 * 2.时间条播放时间部分的文字设置
		 * 3.时间条播放总时间长度部分的文字设置
		 * 4.播放次数部分的文字设置
		 */
		handler.voiceViewFill.setVisibility(View.VISIBLE);
		// The padding height returned here places both the duration and play-count labels below.
		int paddingHeight = itemTools.setPlayerPaddingParams(handler.voiceViewFill);
		handler.tvPlayTimeLength.setVisibility(View.VISIBLE);
		itemTools.setTimeTextViewParams(handler.tvPlayTimeLength, paddingHeight);
		
		// Uses the same seconds-to-milliseconds conversion as the server time above before
		// formatting.
		handler.tvPlayTimeLength.setText(MediaPlayerHandler.getFormatTime(Integer.parseInt(item.getVoicetime())*1000));
		// A missing play count clears the label so a reused view shows no stale count; a count of
		// "42" shows "42次播放".
		if(!TextUtils.isEmpty(item.getPlaycount())){
			itemTools.setPlayCountViewParams(handler.tvPlayCount, paddingHeight);
			handler.tvPlayCount.setText(item.getPlaycount()+"次播放");
		}
		else{
			handler.tvPlayCount.setText("");
		}
		
	}
	
	
}
