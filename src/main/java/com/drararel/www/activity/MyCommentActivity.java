/*
 * Shows a paged list of the user's own comments, each with the post it belongs to, and lets the
 * user delete a comment or open its post. Requests go out through MyCommentDataUtil tagged with a
 * request id. The result comes back through onCallbackSuccessed or onCallbackFailed, which turn
 * the id into a message code and post it to the handler. The handler parses the JSON into
 * commentList, and MyCommentAdapter renders it. The fields page, requestMore and
 * deleteCurrentPosition carry the paging and delete state between the listeners, the callbacks and
 * the handler.
 */
package com.drararel.www.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.module.homepage.ui.postdetail.PostDetailsAct;
import com.drararel.www.activity.view.AudioLayout;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.db.CollectDB;
import com.drararel.www.db.LoveDB;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.MyCommentDataUtil;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.listener.MediaPlayerStateImp;
import com.drararel.www.util.CacheData;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.utils.Log;
import com.drararel.www.util.MediaPlayerHandler;
import com.drararel.www.util.MyCommentJsonUtil;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.lorremex.update.UpdateUtils;

import java.util.ArrayList;

public class MyCommentActivity extends SensorBaseActivity implements
		OnDataCallback, Constants {
	public static final String TAG = "MyCommentActivity";
	/**
	 * Set to this in onCreate so that the anonymous listeners, the handler and the inner adapter
	 * can all reach the activity through one field.
	 */
	private MyCommentActivity instance;
	private RelativeLayout mycomment_title_layout;
	private LinearLayout mycomment_title_back_layout;
	private Button mycomment_title_back_btn;
	private TextView mycomment_title_center_text;
	private CustomListView mycomment_listview;

	private TextView listview_foot_text;
	private ProgressBar listview_foot_progressBar;
	private View listview_foot_view;

	private MyCommentDataUtil myCommentDataUtil;
	private MyCommentAdapter commentAdapter;
	private Dialog loadDialog;
	private ArrayList<CommentItem> commentList;
	/**
	 * The page number of the last request. It starts at 1 for the first load, is raised before
	 * each load-more request and is lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * The list position of the row whose delete icon was tapped last. When message 967 reports
	 * success, the handler removes the item at this index from commentList.
	 */
	private int deleteCurrentPosition;
	private Dialog deleteDialog;

	private LinearLayout mycomment_layout;
	private Toast toast;
	private ListItemTools itemTools;
	/**
	 * True from the moment a load-more request is sent until its callback arrives, so repeated
	 * scroll-to-end events send no extra requests.
	 */
	private boolean requestMore = false;
	private int screenWidth;
	/**
	 * Written in getView just before an image is sized, and read again by that row's image
	 * listeners when they size the error layout.
	 */
	private int width;
	private int height;
	private LoveDB loveDb;
	private CollectDB collectDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycomment_layout);
		instance = this;
		loveDb=new LoveDB(this);
		collectDb=new CollectDB(this);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		initMainView();
		initTools();
		initMyCommentData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(CacheData.getInstance().isPlaySelf)
		{
			if(MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).isPlaying())
			{
				
			}
		}else if(!MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).isPlaying()&&MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getPlayState())
		{
			
			
		}
		}
	/**
	 * Shows the loading dialog; the handler dismisses it once message 964 or 965 arrives. Id
	 * 1111126 routes the reply to the first-page branch.
	 */
	private void initMyCommentData() {
		loadDialog.show();
		myCommentDataUtil.requestMyCommentData(page, 1111126);
	}

	/**
	 * Raises page before sending; onCallbackFailed lowers it again for id 1111129. For example,
	 * page 2 fails, page goes back to 1, and the next scroll asks for page 2 again.
	 */
	private void requestMoreCommentData() {
		page++;
		myCommentDataUtil.requestMyCommentData(page, 1111129);
	}

	/**
	 * The footer comes from CustomListView itself, so its progress bar and text are looked up
	 * inside that footer view, not in the activity layout.
	 */
	private void initMainView() {
		mycomment_layout = (LinearLayout) instance
				.findViewById(R.id.mycomment_layout);
		mycomment_title_layout = (RelativeLayout) instance
				.findViewById(R.id.mycomment_title_layout);
		mycomment_title_back_layout = (LinearLayout) instance
				.findViewById(R.id.left_layout);
		mycomment_title_back_btn = (Button) instance
				.findViewById(R.id.title_left_btn);
		mycomment_title_center_text = (TextView) instance
				.findViewById(R.id.title_center_txt);
		mycomment_listview = (CustomListView) instance
				.findViewById(R.id.mycomment_listview);

		listview_foot_view = mycomment_listview.getFootView();

		listview_foot_progressBar = (ProgressBar) listview_foot_view
				.findViewById(R.id.message_list_more_progressbar);
		listview_foot_text = (TextView) listview_foot_view
				.findViewById(R.id.message_list_more_tv);

		mycomment_title_center_text.setText(instance
				.getString(R.string.mycomment_title_text));

		// The list calls loadMoreListener.onLoad when the user reaches its end.
		mycomment_listview.setonLoadListener(loadMoreListener);
		listview_foot_view.setVisibility(View.VISIBLE);

		mycomment_title_back_btn.setVisibility(View.VISIBLE);
		mycomment_title_back_btn.setOnClickListener(onClickListener);
		mycomment_title_back_layout.setOnClickListener(onClickListener);
		
		

	}

	/**
	 * The adapter is created here but attached to the list only after the first page has parsed
	 * into a non-empty list.
	 */
	private void initTools() {
		myCommentDataUtil = new MyCommentDataUtil(this, this);
		commentAdapter = new MyCommentAdapter();
		itemTools = new ListItemTools(instance);

		loadDialog = new Dialog(this, R.style.dialogTheme);
		loadDialog.setContentView(R.layout.loaddialog);
		// Touching outside can close the dialog early; the handler still calls dismiss later,
		// after the reply arrives.
		loadDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * One listener serves both title back controls and the two buttons of the delete dialog; it
	 * tells them apart by view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.left_layout || v.getId() == R.id.title_left_btn) {

				instance.finish();

			} else if (v.getId() == R.id.mycomment_delete_cancelBtn) {
				deleteDialog.dismiss();
			} else if (v.getId() == R.id.mycomment_delete_sureBtn) {

				deleteDialog.dismiss();
				// The comment id stored on the confirm button by showDelTips. Id 1111128 routes
				// the reply to messages 967 or 968.
				String cid = (String) v.getTag();
				loadDialog.show();
				myCommentDataUtil.deleteMyCommentData(cid, 1111128);
			}

		}
	};

	CustomListView.OnLoadListener loadMoreListener = new CustomListView.OnLoadListener() {

		@Override
		public void onLoad() {
			// With a network, the footer shows the loading text and spinner on every call, but a
			// request goes out only if none is pending. Without a network, only a toast appears
			// and page stays unchanged.
			if (SisterUtil.isNetworkAvailable(instance)) {
				listview_foot_progressBar.setVisibility(View.VISIBLE);
				listview_foot_text.setText(instance
						.getString(R.string.more_info));
				listview_foot_text.setVisibility(View.VISIBLE);
				listview_foot_view.setVisibility(View.VISIBLE);
				if (!requestMore) {
					requestMore = true;
					requestMoreCommentData();
				}
			} else {
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.nonet), -1);
				toast.show();
			}

		}
	};

	/**
	 * Callbacks are posted here as messages, so the list, the footer and the dialog are only
	 * changed on the thread that owns this handler.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			if (what == 964) {

				String json = (String) msg.obj;
				// A reply of exactly two characters counts as "no comments": a toast is shown and
				// the dialog dismissed, and commentList is left as it was.
				if (json.length() == 2) {
					SisterUtil.getToastInstance(instance,
							instance.getString(R.string.mycomment_no_comment),
							-1).show();
					loadDialog.dismiss();
					return;
				} else {
					commentList = MyCommentJsonUtil.parseMyCommentData(json);
				}

				// The adapter is attached only now. Its getCount reads commentList, which stays
				// null until a page has been parsed.
				if (commentList != null && !commentList.isEmpty()) {
					mycomment_listview.setAdapter(commentAdapter);

					// A first page shorter than 10 items means there is nothing more to load. For
					// example, 7 items gives 7 < 10, so the footer switches from the spinner to
					// the no-more-data text.
					int count = 10;
					try {
						count = Integer.parseInt("10");

					} catch (NumberFormatException e) {

					}
					if (commentList.size() < count) {

						listview_foot_progressBar.setVisibility(View.GONE);
						listview_foot_text.setText(instance
								.getString(R.string.mycomment_list_no_moredata));
						listview_foot_text.setVisibility(View.VISIBLE);
						listview_foot_view.setVisibility(View.VISIBLE);
					}


				}

			} else if (what == 965) {
				// Sent both for a failed first load and for a failed load-more; the footer is
				// hidden in both cases.
				toast = SisterUtil.getToastInstance(instance,
						instance.getString(R.string.mycomment_data_faild), -1);
				toast.show();
				listview_foot_view.setVisibility(View.GONE);

			} else if (what == 967) {
				String result = (String) msg.obj;
				// A reply of "0" means the delete succeeded. Only then is the row removed locally
				// and the list refreshed.
				if ("0".equals(result)) {
					commentList.remove(deleteCurrentPosition);
					commentAdapter.notifyDataSetChanged();
					SisterUtil
							.getToastInstance(
									instance,
									instance.getString(R.string.mycomment_delete_success_text),
									-1).show();
				} else {
					toast = SisterUtil.getToastInstance(instance, instance
							.getString(R.string.mycomment_delete_faild_text),
							-1);
					toast.show();
				}

			} else if (what == 968) {
				// Sent when the delete request itself failed; the list is left unchanged.
				toast = SisterUtil.getToastInstance(instance, instance
						.getString(R.string.mycomment_delete_faild_text), -1);
				toast.show();

			} else if (what == 969) {
				String result = (String) msg.obj;

				// A two-character reply means there is no further page. The footer shows the
				// no-more-data text. page keeps its raised value, so a later scroll asks for the
				// next page number again.
				if (result.length() == 2) {
					listview_foot_text.setText(instance
							.getString(R.string.mycomment_list_no_moredata));
					listview_foot_text.setVisibility(View.VISIBLE);
					listview_foot_progressBar.setVisibility(View.GONE);
					listview_foot_view.setVisibility(View.VISIBLE);
					loadDialog.dismiss();
					return;

				} else {
					ArrayList<CommentItem> commnetMoreList = MyCommentJsonUtil
							.parseMyCommentData(result);

					// A non-empty page is appended to the list already shown and the footer is
					// hidden. An empty parse result leaves both as they are.
					if (commnetMoreList != null && !commnetMoreList.isEmpty()) {
						listview_foot_view.setVisibility(View.GONE);

						commentList.addAll(commnetMoreList);
						commentAdapter.notifyDataSetChanged();

					}

				}
			}

			// Every branch that does not return early reaches this line. The two early returns
			// dismiss the dialog themselves.
			loadDialog.dismiss();
		}

	};

	@Override
	public void onCallbackSuccessed(int notifyId, String result) {
		if (notifyId == 1111126) {
			Message message = handler.obtainMessage(964, result);
			handler.sendMessage(message);
		} else if (notifyId == 1111128) {
			Message message = handler.obtainMessage(967, result);
			handler.sendMessage(message);

		} else if (notifyId == 1111129) {
			requestMore = false;
			Message msg = handler.obtainMessage(969, result);
			handler.sendMessage(msg);

		}
	}

	@Override
	public void onCallbackFailed(int notifyId) {
		if (notifyId == 1111126) {
			handler.sendEmptyMessage(965);
		} else if (notifyId == 1111128) {
			handler.sendEmptyMessage(968);
		} else if (notifyId == 1111129) {
			// Cleared on failure too, so the next onLoad can retry. page is rolled back, so a
			// retry asks for the same page that failed.
			page--;
			requestMore = false;

			handler.sendEmptyMessage(965);

		}
	}

	/**
	 * Has no list of its own: it reads the activity's commentList directly. Any change to that
	 * list must be followed by notifyDataSetChanged.
	 */
	class MyCommentAdapter extends BaseAdapter {
		private ListenerEx listenerEx;

		public MyCommentAdapter() {
			listenerEx = new ListenerEx(instance);
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Built once per inflated row and kept in the row's tag, so a recycled row skips the
		 * findViewById lookups.
		 */
		private class ViewHolder {

			AsyncImageView mycomment_Profile_imageview;
			View mycomment_Profile_view;
			ImageView mycomment_delete_imageview;

			TextView mycomment_name_textview;
			TextView mycomment_content_textview;
			TextView mycomment_tiezi_content_textview;
			TextView mycomment_ding_count_textview;
			AsyncImageView main_img;
			View error_img_layout;
			Button mycomment_play_image_btn;
			ProgressBar mycomment_image_progress;
			View mycomment_cover_view;
			FrameLayout mycomment_image_framelayout;
			LinearLayout mycomment_progress_layout;
			LinearLayout img_layout;

			RelativeLayout mycomment_item_title_layout;
			TextView mycomment_titeblow_textview;
			LinearLayout mycomment_content_layout;
			RelativeLayout mycomment_comment_content_layout;
			MediaPlayView mMPview;
			TextView playTimeLength;
			AudioLayout commentVoice;

			View voiceViewFill;
			View mycommend_listview_divider;
		}

		/**
		 * Builds a new dialog on each call. The comment id rides on the confirm button's tag,
		 * where onClickListener reads it. The width is 300 dp, converted to pixels.
		 */
		private void showDelTips(String cid) {
			deleteDialog = new Dialog(instance, R.style.dialogTheme);
			View dialogContent = instance.getLayoutInflater().inflate(
					R.layout.mycomment_delete_dialog, null);
			Button cancelBtn = (Button) dialogContent
					.findViewById(R.id.mycomment_delete_cancelBtn);
			Button sureBtn = (Button) dialogContent
					.findViewById(R.id.mycomment_delete_sureBtn);
			sureBtn.setTag(cid);
			cancelBtn.setOnClickListener(onClickListener);
			sureBtn.setOnClickListener(onClickListener);

			deleteDialog.setContentView(dialogContent);
			Window window = deleteDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = SisterUtil.dip2px(instance, 300);
			window.setAttributes(params);

			deleteDialog.show();
		}

		
		/**
		 * Applies the current ChangeTemeUtil colours and backgrounds to one row. When
		 * PrefrenceUtil.getTheme returns 1, semi-transparent overlays (alpha 150 of 255) cover the
		 * profile picture and the image frame. Otherwise those overlays are hidden.
		 */
		private void setTheme(ViewHolder viewHolder)
		{
			viewHolder.mycomment_content_textview.setTextColor(getResources().getColor(ChangeTemeUtil.item_content_text_color));
			viewHolder.mycomment_item_title_layout.setBackgroundResource(ChangeTemeUtil.item_title_layout_bg);
			viewHolder.mycomment_delete_imageview.setBackgroundResource(ChangeTemeUtil.person_name_cancel_bg);
			viewHolder.mycomment_name_textview.setTextColor(getResources().getColor(ChangeTemeUtil.item_title_name_time_color));
			viewHolder.mycomment_titeblow_textview.setTextColor(getResources().getColor(ChangeTemeUtil.item_title_name_time_color));
			viewHolder.mycomment_tiezi_content_textview.setTextColor(getResources().getColor(ChangeTemeUtil.item_content_text_color));
			viewHolder.mycomment_content_layout.setBackgroundResource(ChangeTemeUtil.item_content_layout_bg);
			viewHolder.mycomment_comment_content_layout.setBackgroundResource(ChangeTemeUtil.commend_item_content_bg);
			
			
			if(PrefrenceUtil.getTheme(instance)==1)
	    	{
	    		viewHolder.mycomment_Profile_view.getBackground().setAlpha(150);
				viewHolder.mycomment_Profile_view.setVisibility(View.VISIBLE);
	    		// A freshly inflated row has not been measured yet, so these sizes are 0. In that
	    		// case the cover falls back to match_parent instead of a fixed size.
	    		int layoutWidth=viewHolder.mycomment_image_framelayout.getMeasuredWidth();
				int layoutHeight=viewHolder.mycomment_image_framelayout.getMeasuredHeight();

				viewHolder.mycomment_cover_view.getBackground().setAlpha(150);
				viewHolder.mycomment_cover_view.setVisibility(View.VISIBLE);
	    		if(layoutWidth>0&&layoutHeight>0)
	    		{
	    				FrameLayout.LayoutParams fp=new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
	    				viewHolder.mycomment_cover_view.setLayoutParams(fp);	
	    		}
	    	
	    				else
	    		{
	    				FrameLayout.LayoutParams fp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
	    				viewHolder.mycomment_cover_view.setLayoutParams(fp);	
	    		}	
	    		viewHolder.mycomment_image_framelayout.requestLayout();
	    	}
			else
			{
				viewHolder.mycomment_Profile_view.setVisibility(View.GONE);
				
				viewHolder.mycomment_cover_view.setVisibility(View.GONE);
			}
			viewHolder.commentVoice.setBg(ChangeTemeUtil.commend_item_laba_bg);
			viewHolder.mycommend_listview_divider.setBackgroundResource(ChangeTemeUtil.item_h_divider);
		}
		/**
		 * A recycled row still shows the views of its previous item. That is why each branch below
		 * sets visibility for both the shown and the hidden views.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(instance).inflate(
						R.layout.mycomment_item_layout, null);

				viewHolder = new ViewHolder();
				viewHolder.mycomment_Profile_imageview = (AsyncImageView) convertView
						.findViewById(R.id.mycomment_Profile_imageview);
				viewHolder.mycomment_Profile_view=convertView
						.findViewById(R.id.mycomment_Profile_view);
				viewHolder.mycomment_delete_imageview = (ImageView) convertView
						.findViewById(R.id.mycomment_delete_imageview);
				viewHolder.mycomment_name_textview = (TextView) convertView
						.findViewById(R.id.mycomment_name_textview);
				viewHolder.mycomment_content_textview = (TextView) convertView
						.findViewById(R.id.mycomment_content_textview);
				viewHolder.mycomment_tiezi_content_textview = (TextView) convertView
						.findViewById(R.id.mycomment_tiezi_content_textview);
				viewHolder.mycomment_ding_count_textview = (TextView) convertView
						.findViewById(R.id.mycomment_ding_count_textview);
				viewHolder.main_img = (AsyncImageView) convertView
						.findViewById(R.id.mycomment_iamge_imageview);
				viewHolder.error_img_layout = convertView
						.findViewById(R.id.error_img_layout);

				viewHolder.mycomment_image_progress = (ProgressBar)convertView
						.findViewById(R.id.mycomment_image_progress);

				viewHolder.mycomment_cover_view = convertView
						.findViewById(R.id.mycomment_cover_view);
				viewHolder.mycomment_image_framelayout = (FrameLayout) convertView
						.findViewById(R.id.mycomment_image_framelayout);
				viewHolder.mycomment_progress_layout = (LinearLayout) convertView
						.findViewById(R.id.mycomment_progress_layout);
				viewHolder.img_layout = (LinearLayout) convertView.findViewById(R.id.img_layout);
				viewHolder.mycomment_play_image_btn = (Button)convertView
						.findViewById(R.id.mycomment_play_image_btn);
				viewHolder.mycomment_item_title_layout = (RelativeLayout)convertView
						.findViewById(R.id.mycomment_item_title_layout);
				viewHolder.mycomment_titeblow_textview = (TextView)convertView
						.findViewById(R.id.mycomment_titeblow_textview);

				viewHolder.mycomment_content_layout = (LinearLayout)convertView.findViewById(R.id.mycomment_content_layout);
				viewHolder.mycomment_comment_content_layout = (RelativeLayout)convertView.findViewById(R.id.mycomment_comment_content_layout);
				viewHolder.mMPview = (MediaPlayView)convertView.findViewById(R.id.mMPview);
				viewHolder.commentVoice = (AudioLayout) convertView.findViewById(R.id.cmtVoice);
				viewHolder.playTimeLength = (TextView)convertView.findViewById(R.id.playTimeLength);
				viewHolder.voiceViewFill=convertView.findViewById(R.id.voiceViewFill);
				viewHolder.mycommend_listview_divider = convertView.findViewById(R.id.mycommend_listview_divider);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final CommentItem commentItem = commentList.get(position);
			if (commentItem != null) {
				String imgUrl = commentItem.getProfile();
				Bundle bundle=new Bundle();
				bundle.putString(PersonalAct.EXTRA_USER_ID, commentItem.getUid());
				// Tapping the avatar runs a ListenerEx listener built with a bundle that holds
				// this comment's user id under PersonalAct.EXTRA_USER_ID.
				viewHolder.mycomment_Profile_imageview.setOnClickListener(listenerEx.createListener(7,bundle));
				viewHolder.mycomment_Profile_imageview.setVisibility(View.VISIBLE);

				viewHolder.mycomment_Profile_imageview.setTag(imgUrl);
				viewHolder.mycomment_Profile_imageview.setAsyncCacheImage(
						commentItem.getProfile(), R.drawable.default_icon);

				viewHolder.mycomment_delete_imageview
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showDelTips(commentItem.getId());
								deleteCurrentPosition = position;
							}
						});

				viewHolder.mycomment_name_textview.setText(commentItem
						.getUname());
				//语音消息
				if(!TextUtils.isEmpty(commentItem.getVoiceuri())){
					viewHolder.commentVoice.setVisibility(View.VISIBLE);
					viewHolder.commentVoice.setPlayPath(commentItem.getVoiceuri());
					Log.i("time", "时间-->"+commentItem.getVoicetime());
					viewHolder.commentVoice.setAudioTime(commentItem.getVoicetime());
					viewHolder.mycomment_content_textview.setVisibility(View.GONE);
				}else{
					viewHolder.commentVoice.setVisibility(View.GONE);
					viewHolder.mycomment_content_textview.setVisibility(View.VISIBLE);
					viewHolder.mycomment_content_textview.setText(commentItem.getContent());
				}
				
				viewHolder.mycomment_ding_count_textview.setText(commentItem
						.getDingCount());
				// The post this comment belongs to; its voice, image and content fill the lower
				// part of the row.
				final ListItemObject listItemObject = commentItem.getItemObject();
				String voiceUrl=listItemObject.getVoiceUri();
				
				
				if(!TextUtils.isEmpty(voiceUrl))
				{
					viewHolder.mMPview.setVisibility(View.VISIBLE);
					viewHolder.mMPview.setLayoutParams(viewHolder.mMPview.getParams());
					viewHolder.mMPview.setOnMediaPlayerStateListener(new MediaPlayerStateImp(viewHolder.mMPview));
					viewHolder.mMPview.setPlayPath(voiceUrl);
					// voicetime is in seconds and the player takes milliseconds, so "12" becomes
					// 12000. A value that is not a number makes parseInt throw
					// NumberFormatException.
					viewHolder.mMPview.setServerTime(Integer.parseInt(listItemObject.getVoicetime())*1000);
					viewHolder.mMPview.setDataId(listItemObject.getWid());
					final ViewHolder holder=viewHolder;
					viewHolder.mMPview.setPlayingListener(new MediaPlayView.PlayingListener(){

						@Override
						public void onStart() {
							holder.playTimeLength.setVisibility(View.GONE);
						}

						@Override
						public void onEnd() {
							holder.playTimeLength.setVisibility(View.VISIBLE);
						}});
					// The media player handler is one shared instance, so each rebound row reads
					// its state back from it. When nothing is playing, a row whose URL matches an
					// unprepared track shows loading; any other row is reset. When something is
					// playing, only the row with the matching URL shows playing.
					if(!MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).isPlaying()&&!MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getPlayState())
					{
						if(!TextUtils.isEmpty(MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getUrlPath())&&MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getUrlPath().equals(listItemObject.getVoiceUri())&&!MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).isPrepared())
						{
							viewHolder.mMPview.setSyncLoadingState();
						}else{
							viewHolder.mMPview.resetViewState();
						}
					}else{
						if(!TextUtils.isEmpty(MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getUrlPath())&&MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(instance).getUrlPath().equals(voiceUrl))
						{
							viewHolder.mMPview.setSyncPlay();

						}else{
							viewHolder.mMPview.resetViewState();
						}
					}
					
					viewHolder.voiceViewFill.setVisibility(View.VISIBLE);
					// The padding height returned here is also used to place the duration label,
					// so the two calls must stay in this order.
					int paddingHeight=itemTools.setPlayerPaddingParams(viewHolder.voiceViewFill);
					//计算时间
					viewHolder.playTimeLength.setVisibility(View.VISIBLE);
					itemTools.setTimeTextViewParams(viewHolder.playTimeLength,paddingHeight);
					viewHolder.playTimeLength.setText(MediaPlayerHandler.getFormatTime(Integer.parseInt(listItemObject.getVoicetime())*1000));
					
				}else{
					viewHolder.mMPview.setVisibility(View.GONE);
					viewHolder.playTimeLength.setVisibility(View.GONE);
					viewHolder.voiceViewFill.setVisibility(View.GONE);
				}

				// The row click updates the post's local love and collect records through the two
				// databases, then opens the post's detail screen with flag "commend".
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(instance,
								PostDetailsAct.class);
						intent.putExtra("flag", "commend");
						SisterUtil.editOneLocalData(listItemObject, loveDb,
								collectDb);
						// The detail screen loads the post by its id.
						intent.putExtra("postId", listItemObject.getWid());
						startActivity(intent);

					}
				});
				viewHolder.mycomment_tiezi_content_textview
						.setText(listItemObject.getContent());

				AsyncImageView mainImg = viewHolder.main_img;
				
				String imageUrl;
				// For a GIF, the first frame is loaded and the play button is shown. For other
				// images, the button is made INVISIBLE, so it keeps its space in the layout.
				if("1".equals(listItemObject.getIs_gif()))
				{
					imageUrl = listItemObject.getGifFistFrame();
					viewHolder.mycomment_play_image_btn.setVisibility(View.VISIBLE);
				}else
				{
					imageUrl = listItemObject.getImgUrl();
					viewHolder.mycomment_play_image_btn.setVisibility(View.INVISIBLE);
				}

				//判断是否有图片
				if(TextUtils.isEmpty(imageUrl))
				{
					viewHolder.mycomment_image_framelayout.setVisibility(View.GONE);

				}else
				{
					viewHolder.mycomment_image_framelayout.setVisibility(View.VISIBLE);

					// The post's stored width and height are scaled against the screen width to
					// size the image and its cover.
					width = listItemObject.getWidth();
					height = listItemObject.getHeight();
					itemTools.setParams(width, height, viewHolder.main_img,
							false, screenWidth,viewHolder.mycomment_cover_view);
					
					// The listener is set and the image load started only when
					// UpdateUtils.sdIsExit() returns true. Otherwise both the image frame and the
					// post's voice player are hidden.
					if (UpdateUtils.sdIsExit()) {
						final ViewHolder holder=viewHolder;
						viewHolder.main_img
						.setImageListener(new AsyncImageView.ImageListener() {

							@Override
							public void onImageRemotePre(String imageUri, int progress) {
								Log.i("MyCommentActivity", ":::::::onImageRemotePre："
										+ imageUri);
								holder.mycomment_play_image_btn.setVisibility(View.INVISIBLE);
								holder.main_img.setVisibility(View.INVISIBLE);
								holder.mycomment_progress_layout.setVisibility(View.VISIBLE);

								holder.mycomment_image_progress.setProgress(0);
							}

							@Override
							public void onImageRemoteProgressUpdate(
									String imageUri, int progress) {
								Log.i("MyCommentActivity",
										":::::::onImageRemoteProgressUpdate："
												+ imageUri);

								holder.mycomment_image_progress.setProgress(progress);
							}

							@Override
							public void onImageRemoteCompleted(
									final String imageUri, boolean result) {
								Log.i("MyCommentActivity",
										":::::::onImageRemoteCompleted："
												+ result + "::" + imageUri);
								// A failed download shows an error layout sized like the image.
								// Tapping it deletes the cached file, ignoring any exception, and
								// then reloads the image. The tag under R.string.bigimg is set to
								// false.
								if (!result) {

									Log.i("MyCommentActivity", "加载图片失败："
											+ imageUri);
									holder.mycomment_play_image_btn.setVisibility(View.GONE);
									holder.mycomment_progress_layout.setVisibility(View.GONE);
									holder.error_img_layout.setVisibility(View.VISIBLE);
									itemTools.setParams(width, height, holder.error_img_layout, screenWidth);
									holder.error_img_layout.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
												Log.i("MyCommentActivity", "点击了错误图片："
														+ imageUri);
											
												try {
													ImageUtil.getImageFile(imageUri).delete();
												} catch (Exception e) {

												}

												holder.main_img.reloadAsyncImage(imageUri);
												holder.error_img_layout.setVisibility(View.INVISIBLE);
										}
									});
									holder.main_img.setTag(R.string.bigimg,
											Boolean.valueOf(false));
								}
							}

							@Override
							public void onImageLocalPre(String imageUri) {
								Log.i("MyCommentActivity", ":::::::onImageLocalPre："
										+ imageUri);

								holder.error_img_layout.setVisibility(View.GONE);
								holder.mycomment_play_image_btn.setVisibility(View.INVISIBLE);
								holder.main_img.setVisibility(View.INVISIBLE);
								holder.mycomment_progress_layout.setVisibility(View.VISIBLE);

								holder.mycomment_image_progress.setProgress(100);
							}

							@Override
							public void onImageLocalCompleted(final String imageUri,
									boolean result) {
								Log.i("MyCommentActivity",
										":::::::onImageLocalCompleted："
												+ imageUri);
								// On success the image is made visible again, and the play button
								// comes back only for a GIF.
								if (result) {
									holder.img_layout.setVisibility(View.VISIBLE);
									holder.main_img.setVisibility(View.VISIBLE);
									holder.mycomment_progress_layout.setVisibility(View.GONE);
									holder.error_img_layout.setVisibility(View.GONE);
									if("1".equals(listItemObject.getIs_gif()))
									{
										holder.mycomment_play_image_btn.setVisibility(View.VISIBLE);
									}else{
										holder.mycomment_play_image_btn.setVisibility(View.GONE);
									}
								} else {

									// A failed local load also shows the error layout, but its tap
									// handler reloads without deleting the cached file first.
									Log.i("MyCommentActivity", "加载图片失败："
											+ imageUri);
									holder.mycomment_play_image_btn.setVisibility(View.GONE);
									holder.mycomment_progress_layout.setVisibility(View.GONE);
									holder.img_layout.setVisibility(View.INVISIBLE);
									holder.error_img_layout.setVisibility(View.VISIBLE);
									itemTools.setParams(width, height, holder.error_img_layout, screenWidth);
									holder.error_img_layout.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
												Log.i("MyCommentActivity", "点击了错误图片："
														+ imageUri);

												holder.main_img.reloadAsyncImage(imageUri);
												holder.error_img_layout.setVisibility(View.INVISIBLE);
										}
									});
								}
							}

							@Override
							public Bitmap onImageLocalBitmap(String imageUri,
									Bitmap bitmap) {
								Log.i("MyCommentActivity",
										"onImageLocalBitmap:" + imageUri);
								return bitmap;
							}

						});
					

					// Started after the listener has been set, so that every load callback reaches
					// this row's holder.
					mainImg.setAsyncCacheImage(imageUrl,
							R.color.apply_listview_cacahecolor);
					}
					else
					{
						viewHolder.mycomment_image_framelayout.setVisibility(View.GONE);
						viewHolder.mMPview.setVisibility(View.GONE);
					}

				}
			
				// Runs last, after all bindings, because it reads the image frame's measured size
				// and the visibility it set up.
				setTheme(viewHolder);
			}
			return convertView;
		}

	}
	
	@Override
	public void onrefreshTheme() {
		onRefreshTitleFontTheme(mycomment_title_back_btn, true);
		mycomment_title_center_text.setTextColor(getResources().getColor(ChangeTemeUtil.title_text_color));
		mycomment_title_layout.setBackgroundResource(ChangeTemeUtil.topbg);
		mycomment_layout.setBackgroundResource(ChangeTemeUtil.new_main_layout_bg_color);
		mycomment_listview.setBackgroundResource(ChangeTemeUtil.new_listview_bg_color);
	}

}
