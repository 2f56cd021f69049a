/*
 * Shows one voice post: its text, an optional audio player and an optional cover image with
 * progress, error and retry panels, plus a night-mode overlay. Setup runs in the order
 * newInstance, onCreate, then onActivityCreated, which binds the views before initData fills them.
 * The player view is synced against the handler from createSingleInstanceMediaPlayerHandler, so it
 * reflects what that handler is doing with this clip. The image only loads when
 * UpdateUtils.sdIsExit reports storage present, and the bigimg tag records whether a local read
 * succeeded.
 */
package com.drararel.www.activity.auditpost;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.activity.SensorBaseActivity;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.bean.TouGaoItem;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.listener.MediaPlayerStateImp;
import com.drararel.www.util.AsyncImageLoader;
import com.drararel.www.util.MediaPlayerHandler;
import com.drararel.www.util.PrefrenceUtil;
import com.lorremex.update.UpdateUtils;

public class SoundFragment extends Fragment implements Constants{
	private TouGaoItem item;

	LinearLayout item_layout;
	TextView content;
	
	
	AsyncImageView main_img;
	AsyncImageLoader imageLoader;
	
	View imgLayout;
	View imageLayout;
	View error_img_layout;
	/**
	 * Fallback pixel width, replaced by the display width in onCreate.
	 */
	int width = 480;
	
	View voiceViewFill;
	ListItemTools tools;
	LinearLayout progressLayout;
	ProgressBar bar;
	
	View iamgeready ;

	/**
	 * Assigned only when the post has a voice URI.
	 */
	MediaPlayerHandler handler;
	TextView playTimeLength;
	MediaPlayView mMPview;
	
	public static SoundFragment newInstance(TouGaoItem item){
		
		SoundFragment f = new SoundFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);

		f.setArguments(args);

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager wm = getActivity().getWindowManager();

		// Item stays null without arguments, and initData then fails on first access, so instances
		// should come from newInstance.
		item= (TouGaoItem) (getArguments()!=null?getArguments().getSerializable("item"):null);

		width = wm.getDefaultDisplay().getWidth();

		tools = new ListItemTools(getActivity());
		imageLoader = new AsyncImageLoader();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sound_layout, container,false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 初始化控件
		this.initView(getView());

		initData();

	}
	
	
	private void initView(View view) {

		item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		content = (TextView) view.findViewById(R.id.content);

		imageLayout = view.findViewById(R.id.image_layout);
		imgLayout = view.findViewById(R.id.img_layout);
		main_img = (AsyncImageView) view.findViewById(R.id.main_img);
		error_img_layout = view.findViewById(R.id.error_img_layout);
		bar = (ProgressBar) view.findViewById(R.id.gif_progress);
		progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
		iamgeready = view.findViewById(R.id.imageready);

		mMPview = (MediaPlayView) view.findViewById(R.id.mMPview);
		playTimeLength = (TextView) view.findViewById(R.id.playTimeLength);
		voiceViewFill = view.findViewById(R.id.voiceViewFill);
	}
	
	/**
	 * 初始化加载数据
	 */
	private void initData() {
		content.setText(item.getContent());

		content.setTextSize(SensorBaseActivity.textSize);// 文本字体大小		

		// Cover image URL; if it is empty or null, the image area below is hidden.
		String imageUrl = item.getBimageuri();
		
		// A null voice URI hides the player, the time label and the filler view. Any other value,
		// even an empty one, sets up the player.
		if (item.getVoiceuri() != null) {
			mMPview.setVisibility(View.VISIBLE);
			mMPview.setLayoutParams(mMPview.getParams());
			mMPview.setOnMediaPlayerStateListener(new MediaPlayerStateImp(mMPview));
			mMPview.setPlayPath(item.getVoiceuri());
			// Voice time arrives as a string and is scaled by 1000, so "15" becomes 15000;
			// non-numeric text throws NumberFormatException.
			mMPview.setServerTime(Integer.parseInt(item.getVoicetime()) * 1000);
			mMPview.setDataId(item.getDataId());

			// The static time label is hidden while playback runs and shown again when it ends.
			mMPview.setPlayingListener(new MediaPlayView.PlayingListener() {
				@Override
				public void onStart() {
					playTimeLength.setVisibility(View.GONE);
				}

				@Override
				public void onEnd() {
					playTimeLength.setVisibility(View.VISIBLE);
				}
			});

			handler = MediaPlayerHandler.createSingleInstanceMediaPlayerHandler(getActivity());
			String playerUrl = handler.getUrlPath();
			// If the handler is idle but still holds this clip's URL and is not prepared, the view
			// shows the loading state; otherwise it resets. If the handler is busy, the view shows
			// playing only when the URL is this clip's.
			if (!handler.isPlaying() && !handler.getPlayState()) {
				// 没有播放
				if (!TextUtils.isEmpty(playerUrl) && playerUrl.equals(item.getVoiceuri()) && !handler.isPrepared()) {
					mMPview.setSyncLoadingState();
				} else {
					mMPview.resetViewState();
				}
			} else {
				// 正在播放
				if (!TextUtils.isEmpty(playerUrl) && playerUrl.equals(item.getVoiceuri())) {
					mMPview.setSyncPlay();
				} else {
					mMPview.resetViewState();
				}
			}

			voiceViewFill.setVisibility(View.VISIBLE);

			int paddingHeight = tools.setPlayerPaddingParams(voiceViewFill);
			// The label is shown with the formatted total length (voicetime times 1000) before any
			// playback, and it is positioned using the padding height returned for the filler
			// view.
			playTimeLength.setVisibility(View.VISIBLE);
			tools.setTimeTextViewParams(playTimeLength, paddingHeight);
			// 初次加载时间
			playTimeLength.setText(MediaPlayerHandler.getFormatTime(Integer.parseInt(item
					.getVoicetime()) * 1000));
		} else {
			mMPview.setVisibility(View.GONE);
			playTimeLength.setVisibility(View.GONE);
			voiceViewFill.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(imageUrl)) {
			progressLayout.setVisibility(View.GONE);

			imgLayout.setVisibility(View.GONE);
		} else {
			main_img.setTag(imageUrl);
			main_img.setTag(R.string.img_tag, item);
			imgLayout.setVisibility(View.VISIBLE);

			int w = Integer.parseInt(item.getWidth());
			int h = Integer.parseInt(item.getHeight());

			// Sizes the image view from the post's string dimensions, which must parse as
			// integers.
			tools.setParams(w, h, main_img, false, width, iamgeready);
			// Without storage, no listener is set and nothing is loaded: the image is cleared to
			// transparent and the progress and error panels are hidden.
			if (UpdateUtils.sdIsExit()) {
				main_img.setImageListener(new AsyncImageView.ImageListener() {

					@Override
					public void onImageRemotePre(String imageUri, int initAlpha) {
						// A remote fetch starts the bar at 0 and advances it with percent updates;
						// the image stays invisible until a local read succeeds.
						main_img.setVisibility(View.INVISIBLE);
						progressLayout.setVisibility(View.VISIBLE);
						bar.setProgress(0);
					}

					@Override
					public void onImageRemoteProgressUpdate(String imageUri, int percent) {
						bar.setProgress(percent);
					}

					@Override
					public void onImageRemoteCompleted(final String imageUri, boolean success) {

						if (!success) {
							progressLayout.setVisibility(View.GONE);

							// 请求不成功，显示错误页面
							imgLayout.setVisibility(View.INVISIBLE);
							error_img_layout.setVisibility(View.VISIBLE);
							int w = Integer.parseInt(item.getWidth());
							int h = Integer.parseInt(item.getHeight());
							// On failure, the sizing is applied to the error panel rather than the
							// image view.
							tools.setParams(w, h, error_img_layout, width);
							error_img_layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// 如若图片无法正常显示，则重新获取该图片。
									try {
										// Deletes the cached file for this URI, ignoring any
										// error, so the reload does not read the same local copy.
										ImageUtil.getImageFile(imageUri).delete();
									} catch (Exception e) {
									}

									main_img.reloadAsyncImage(imageUri);
									error_img_layout.setVisibility(View.INVISIBLE);
								}
							});

							// bigimg is false after any failure and true only after a successful
							// local read.
							main_img.setTag(R.string.bigimg, false);
						}

					}

					@Override
					public void onImageLocalPre(String imageUri) {

						error_img_layout.setVisibility(View.GONE);
						main_img.setVisibility(View.INVISIBLE);
						progressLayout.setVisibility(View.VISIBLE);
						// Local reads show the bar full at 100 instead of counting up from 0.
						bar.setProgress(100);

					}

					@Override
					public void onImageLocalCompleted(final String imageUri, boolean success) {

						if (success) {
							// 读取本地图片成功
							imgLayout.setVisibility(View.VISIBLE);

							main_img.setVisibility(View.VISIBLE);
							progressLayout.setVisibility(View.GONE);
							error_img_layout.setVisibility(View.GONE);

							// Marks the image as loaded for any code that reads the bigimg tag.
							main_img.setTag(R.string.bigimg, true);

						} else {
							progressLayout.setVisibility(View.GONE);

							imgLayout.setVisibility(View.INVISIBLE);
							error_img_layout.setVisibility(View.VISIBLE);
							int w = Integer.parseInt(item.getWidth());
							int h = Integer.parseInt(item.getHeight());
							tools.setParams(w, h, error_img_layout, width);
							// A retry tap behaves as it does on remote failure: it deletes the
							// local copy, reloads through this same listener and hides the panel.
							error_img_layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// 如若图片无法正常显示，则重新获取该图片。
									try {
										ImageUtil.getImageFile(imageUri).delete();
									} catch (Exception e) {
									}

									main_img.reloadAsyncImage(imageUri);
									error_img_layout.setVisibility(View.INVISIBLE);
								}
							});

							main_img.setTag(R.string.bigimg, false);
						}
					}

					@Override
					public Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmapFile) {
						// Returns the bitmap unchanged.
						return bitmapFile;
					}

				});

				main_img.setAsyncCacheImage(imageUrl, R.color.apply_listview_cacahecolor);
			} else {// SD卡不存在
				main_img.setImageResource(android.R.color.transparent);
				progressLayout.setVisibility(View.GONE);
				error_img_layout.setVisibility(View.GONE);
			}
		}
		setTheme();
	}
	
	private void setTheme() {
		// Theme value 1 is night mode: the overlay's background alpha becomes 150 of 255, about
		// 59% opaque, and the overlay is shown; any other value hides it.
		int curModel = PrefrenceUtil.getTheme(getActivity()); // 获取当前日间模式
		if (curModel == 1) {// 夜间模式
			iamgeready.getBackground().setAlpha(150);
			iamgeready.setVisibility(View.VISIBLE);
		} else {// 日间模式
			iamgeready.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	public void onDestroy() {
		super.onDestroy();

	}
}
