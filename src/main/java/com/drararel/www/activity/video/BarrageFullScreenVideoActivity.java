/*
 * Plays a video full screen with scrolling barrage (danmaku) comments drawn over it, lets a
 * logged-in user post new barrages, and offers share, replay and recommendation controls. onCreate
 * runs initServices, initWriteBarrageViews, initVideoViews and then initRecommendViews, and
 * initVideoViews ends by reading the intent and starting playback. A posted barrage is sent with a
 * POST and also shown at once through addBarrage and buildBarrageText. Ids held in likedDanmakuIds
 * are sent as one batch in onPause, and onResume starts a new empty list. The "weiboprefer"
 * preferences hold the login check, the barrage flags and the multi-line tip counter.
 */
package com.drararel.www.activity.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.activity.betteroffline.NetworkStateManager;
import com.drararel.www.activity.video.barrage.Barrage;
import com.drararel.www.activity.video.barrage.DanmakuView;
import com.drararel.www.activity.video.barrage.danmaku.loader.DanmakuLoader;
import com.drararel.www.activity.video.barrage.danmaku.loader.DanmakuLoaderFactory;
import com.drararel.www.activity.video.barrage.danmaku.loader.IllegalDataException;
import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;
import com.drararel.www.activity.video.barrage.danmaku.model.DanmakuImageSpan;
import com.drararel.www.activity.video.barrage.danmaku.model.Duration;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuContext;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuDrawer;
import com.drararel.www.activity.video.barrage.danmaku.parser.BaseDanmakuParser;
import com.drararel.www.activity.video.barrage.danmaku.parser.XmlDanmakuParser;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.callback.NetRequestListener;
import com.drararel.www.data.CommentManager;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.util.NetWorkUtil;
import com.drararel.www.util.AfinalHttpUtil;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.DialogTools;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.widget.FavorLayout;
import com.drararel.www.widget.KeyboardListenerRelativeLayout;
import com.lorremex.update.ElvesNotification;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 全屏弹幕播放Activity
 */
@Deprecated
public class BarrageFullScreenVideoActivity extends OauthWeiboBaseAct implements View.OnClickListener, NetRequestListener {
	/**
	 * Intent extra keys. EXTRA_VIDEO_DATA is read as a Serializable ListItemObject.
	 * EXTRA_VIDEO_POSITION is read as an int defaulting to 0, both from the launch intent and from
	 * onActivityResult.
	 */
	static public String EXTRA_VIDEO_DATA = "video_data", EXTRA_VIDEO_POSITION = "video_position";
	
	private SharedPreferences weiboPrefs;
	private IWXAPI wxApi;
    private String userId;
    private Drawable userAvatar;
    private HashMap<String, String> weiboMap;
    private KeyboardListenerRelativeLayout keyboardLayout;
    /**
     * onResume posts the resume message only while isActivityVisible is true.
     */
    boolean isActivityVisible, isVideoPrepared;
	String action = "add";
	BarrageFullScreenVideoActivity activity;
	String targetId;
	private String barrageText;
	
	/**
	 * isInBackground is set true in onPause and false in onResume. onResume posts the resume
	 * message only while isResumeHandled is false, and sets it true when it does.
	 */
	boolean isInBackground = false, isResumeHandled = false;
	int currentIndex = -1;
	
	// Network Request
	private WeiboTools weiboRequest;
	NetWorkUtil netManager;
	private String themeId;
	
	// Service
	CommentManager commentManager;
	private WeiboDB shareManager;
	private ListenerEx shareHandler;
	  
	/**
	 * Holds the confirm dialog opened by the settings button; closeDialogListener handles its
	 * buttons.
	 */
	AlertDialog closeDialog;
	private InputMethodManager inputMethodManager;
	Toast tipToast;
	 
	// 弹幕
	RelativeLayout writeBarrageLayout;
    EditText barrageEditText;
    ImageView sendButton, settingButton, forwardButton;
    private ImageView closeButton;
    private TextView packUpButton;
    private BaseDanmakuParser danmakuParser;
    private DanmakuContext danmakuContext;
    DanmakuView barrageView;
    /**
     * Recreated empty on every onResume. sendLikes removes duplicates and clears it after posting.
     */
    ArrayList<String> likedDanmakuIds;
    
    private ElvesNotification updateChecker;
    
    // 赞
    FavorLayout favorLayout;
    
    // 推荐页
    private ImageView backButton, replayButton, shareButton;
    ArrayList<ListItemObject> recommendList;
    private ViewPager recommendPager;
    private LinearLayout recommendIndicator;
    RelativeLayout recommendLayout;
    private ArrayList<Fragment> recommendFragments;
    
    // 视频播放
    VideoView videoView;
    VideoMediaController mediaController;
    int initPosition;
    ListItemObject videoItem;
    
    private UploadInfo videoInfo;
    private String videoUrl;
    private int videoWidth, videoHeight;
	private RelativeLayout videoContainer;
	
	// 暂停标记
	private boolean wasPaused = false;
	
	/**
	 * A null stream gives an EmptyDanmakuParser. Otherwise the XML loader reads the stream. An
	 * IllegalDataException is only logged, so the parser still loads whatever data source the
	 * loader ends up with.
	 */
	private BaseDanmakuParser loadDanmakuParser(InputStream inStream) {
        if(inStream == null)
            return new EmptyDanmakuParser(this);
        DanmakuLoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_XML);
        try {
            loader.load(inStream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new XmlDanmakuParser();
        parser.load(loader.getDataSource());
        return parser;
    }
	
	 /*******************弹幕参数*****************************/
    private static class DanmakuStyle extends DanmakuDrawer {
        final Paint paint = new Paint();
        @Override
        public void measure(Danmaku danmaku, TextPaint paint) {
            super.measure(danmaku, paint);
        }
        /**
         * The empty body means this drawer paints no text for an item; only drawBackground paints.
         */
        @Override
        public void drawText(Danmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }
        @Override
        public void drawBackground(Danmaku danmaku, Canvas canvas, float left, float top) {
            // The fill color depends on danmaku.barrage.isMine: white when it is set, grey otherwise.
            // addBarrage sets e on the user's own barrage, so those get the white background.
            if(danmaku.barrage != null && danmaku.barrage.isMine)
                paint.setColor(0xffffffff);
            else
                paint.setColor(0xffB3B3B3);
            // The rectangle spans the item's measured size, starting at (left, top). Corners are
            // rounded with a 40px radius in both directions.
            RectF bgRect = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
            canvas.drawRoundRect(bgRect, 40, 40, paint);
        }
    }
    /**
	 * 初始化服务指针
	 */
	private void initServices() {
		// Kept as a Context handle for the many helper calls below that take the activity.
		activity = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		netManager = NetWorkUtil.getInstance();
		updateChecker = new ElvesNotification(this);
		weiboRequest = new WeiboTools(this);
		// mSsoHandler and mTencent come from OauthWeiboBaseAct. This runs in onCreate, after the
		// base class has been constructed.
		shareHandler = new ListenerEx(BarrageFullScreenVideoActivity.this, mSsoHandler, mTencent, this);
		shareManager = new WeiboDB(this);
		
		// 用户身份信息
		commentManager = new CommentManager(this);
		userId = PrefrenceUtil.getUid(this);
		// The map is put into the share bundle by shareVideo.
		weiboMap = weiboRequest.initWeiboMapData(userId);
		weiboPrefs = getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
		initWeChatApi();
		
		// user avatar
		if(SisterUtil.getLoginUser((Context) activity) != null) {
			// The avatar is loaded only when a user is logged in. buildBarrageText tries again if
			// it is still null when the user's own barrage is drawn.
			userAvatar = SisterUtil.getAvatar(activity, SisterUtil.getLoginUser((Context) activity).profile_image);
		}
	}
	
	 /**
     * 初始化微信API
     */
    private void initWeChatApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        // Registers with the same app id string that createWXAPI was given. shareVideo passes this
        // API object to the share listener.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
	
	/**
	 * 初始化界面进入数据
	 */
	public void loadIntentData() {
		// A "url" extra takes priority; the serialized video item is used only when no url is
		// given.
		if (getIntent() != null) {
			videoUrl = getIntent().getStringExtra("url");
			// The lookup runs before the branch. playUrlVideo reads videoInfo.getImage(), so the
			// url path depends on this returning an object.
			videoInfo = UploadInfoUtil.getUploadInfo(this, videoUrl);
			
			if (videoUrl != null) {
				playUrlVideo(); 
			} else {
				videoItem = (ListItemObject) getIntent().getSerializableExtra(EXTRA_VIDEO_DATA);
				Log.d("BarrageFullScreenVideoActivity", "initPosition=" + initPosition);
				// Defaults to 0 when the extra is absent.
				initPosition = getIntent().getIntExtra(EXTRA_VIDEO_POSITION, 0);
				
				if(videoItem != null) {
					try {
						playVideo(videoItem);
						// Takes the first comma-separated theme id, so "12,7" gives "12". Any
						// exception here, such as from a null theme set, is caught and logged
						// after playback has already been started.
						themeId = videoItem.getTheme_id_set().split(",")[0];
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					// With neither a url nor a video item there is nothing to play, so the
					// activity closes. onCreate still runs its remaining steps.
					finish();
				}
			}
		}
	}
	
	/**
	 * 按地址播放短视频
	 */
	public void playUrlVideo() {
		// A minimal item holding only the cover image and the video uri, built so the controller
		// has an object to work with.
		ListItemObject object = new ListItemObject();
		object.setImgUrl(videoInfo.getImage());
		object.setVideouri(videoUrl);
		mediaController = new VideoMediaController(BarrageFullScreenVideoActivity.this, object);
		mediaController.setFullScreen(true);
		videoView.setMircroMediaController(mediaController);
		videoView.setVideoPath(videoUrl);
		// Must run before fitVideoSize, because it fills videoWidth and videoHeight. If measuring
		// fails, both keep their earlier values, which start at 0.
		measureVideoSize();
		VideoSizeUtil.fitVideoSize(this, videoWidth, videoHeight, videoView,
		  	    (View)videoView.getParent(), DensityUtil.getScreenSize(this)[0]); 
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// Centres the resized view inside its parent.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		videoView.setLayoutParams(layoutParams);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		
	    // On a press, if the focused view is an EditText and the touch lies outside its vertical
	    // band, the soft keyboard is hidden before normal dispatch.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		    View v = getCurrentFocus();
		    if (isTouchOutsideEditText(v, ev)) {
		        InputMethodManager imm =(InputMethodManager)getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		        if (imm != null)
		            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		    }
		    ret = super.dispatchTouchEvent( ev );
		} else {
		    // Other actions go to the window first and fall back to onTouchEvent, the same order
		    // the base Activity uses.
		    if(getWindow().superDispatchTouchEvent(ev))
		          ret = true; 
		    else
		          ret = onTouchEvent(ev);
		}
		
	    return ret;
	}
	   
	/**
	 * Returns false for a null view or one that is not an EditText. Only the vertical range is
	 * tested, so any x inside the field's height counts as inside.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean touchOutside = false;
		if (v != null && (v instanceof EditText)) {

		    int[] leftTop ={ 0, 0 };
		    //get the coordination of the EditText
		    v.getLocationInWindow(leftTop);

		    int left = leftTop[0];
		    int top  = leftTop[1];
		    int bottom= top + v.getHeight();
		    int right = left+v.getWidth();

		    // Both bounds are exclusive. With top 1000 and height 100, y 1050 is inside, while y
		    // 1000 and y 1100 count as outside.
		    touchOutside= !(event.getY() > top && event.getY() < bottom);
		}

		return touchOutside;
	}
	
	public void measureVideoSize() {
		// A throwaway player reads the stream's frame size. prepare() is synchronous, so this call
		// waits until the source is opened.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(videoUrl);
			player.prepare();
			videoWidth = player.getVideoWidth();
			videoHeight = player.getVideoHeight();
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		} catch(SecurityException e) {
			e.printStackTrace();
		} catch(IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Released on every path, including after any of the caught exceptions.
			player.release();
		}
	}
	
	
	/*******************************普通页面的视频播放*****************************************/
	
	/**
	 * 初始化弹幕页面的视频播放数据
	 */
	private void playVideo(ListItemObject video) {
		// 获取新的尺寸
		int videoHeight = VideoSizeUtil.getFitHeight(this, video.getWidth(), 
				video.getHeight(), videoView, (View)videoView.getParent(), DensityUtil.getScreenSize(BarrageFullScreenVideoActivity.this)[0]);
		
		// The local videoHeight above shadows the field. It is the height fitted to the screen
		// width, and it is passed to setVideoSize here.
		mediaController = new VideoMediaController(BarrageFullScreenVideoActivity.this, video);		
        mediaController.setBarrageFullScreen(true);
        mediaController.setTopContext(this);
        mediaController.setFullScreen(false);
		mediaController.setVideoSize(DensityUtil.getScreenSize(BarrageFullScreenVideoActivity.this)[0], videoHeight);
		mediaController.setWid(video.getWid());
		// requestCallback is a field initializer, so it already exists when onCreate reaches this
		// call.
		commentManager.getRecommendVideos(requestCallback);

		mediaController.setStartPlayAndPlayScheduleListener(new StartPlayListener(this, video));
        
		videoView.setMircroMediaController(mediaController);
		videoView.setVideoPath(video.getVideouri());
		Log.d("BarrageFullScreenVideoActivity", "mVideoView.start()");
		// Playback starts as soon as the controller and path are set, with no wait for a prepared
		// callback in this method.
		videoView.startPlay();
	}
	
	 /**
     *  发布弹幕
     */
    private void addBarrage(Barrage barrage) {
        // Creates a right-to-left scrolling item.
        Danmaku item = danmakuContext.danmakuFactory.createDanmaku(Danmaku.TYPE_SCROLL_RL);
        SpannableStringBuilder content = buildBarrageText(barrage);
        
        item.barrage = barrage;
        item.text = content;
        // Each local barrage stays on screen for 5000 ms.
        item.duration = new Duration(5000L);	// 5s
        item.padding = 8;
        item.priority = 1;
        // Marks the item as created locally, not loaded from the server.
        item.fromServer = false;
        // Stamped with the view's current time so the item appears right away.
        item.time = barrageView.getCurrentTime();
        // The text size follows the screen density, e.g. 1.0 gives 20 * 0.4 = 8 and 3.0 gives 48.
        item.textSize = 20 * (danmakuParser.getDisplay().getDensity() - 0.6f);
        
        item.textColor = 0xff333333;	// 颜色
        item.shadowColor = 0;
        item.borderColor = 0;
        barrageView.addDanmaku(item);
	 }
	
	/**
     *  拼接弹幕显示内容
     */
    final SpannableStringBuilder buildBarrageText(Barrage barrageData) {
		// A null or empty content becomes "". Newlines and tabs are removed so the barrage stays
		// on one line.
		String content = TextUtils.isEmpty(barrageData.content) ? "" : barrageData.content.replace("\n", "").replace("\t", "");
		String exp = TextUtils.isEmpty(barrageData.likeCount) ? "" : barrageData.likeCount;

		SpannableStringBuilder span = new SpannableStringBuilder();
		Drawable diliverDrawable = getResources().getDrawable(R.drawable.barrage_diliver);
		// The divider is drawn 2 px wide and 60 px tall.
		diliverDrawable.setBounds(0, 0, 2, 60);							
		DanmakuImageSpan diliverImageSpan = new DanmakuImageSpan(diliverDrawable);
		
		Drawable praiseDrawable = null;
		// The praise icon reflects the barrage's isLiked flag: the filled one when it is set, the
		// empty one otherwise.
		if(barrageData.isLiked) {
			praiseDrawable = getResources().getDrawable(R.drawable.barrage_praised);
		} else {
			praiseDrawable = getResources().getDrawable(R.drawable.barrage_praise_no);
		}
		// The praise icon is 70 px by 60 px. The avatar below is 70 px square.
		praiseDrawable.setBounds(0, 0, 70, 60);						
		DanmakuImageSpan praiseImgSpan = new DanmakuImageSpan(praiseDrawable);
		
		// 追加自己的头像
		if(barrageData.isMine) {
			// Loads the avatar lazily in case no user was logged in when initServices ran.
			if(SisterUtil.getLoginUser((Context) activity) != null && userAvatar == null) {
				userAvatar = SisterUtil.getAvatar(activity, SisterUtil.getLoginUser((Context) activity).profile_image);
			}
			
			if(userAvatar != null) {
				userAvatar.setBounds(0, 0, 70, 70);						
				DanmakuImageSpan avatarImageSpan = new DanmakuImageSpan(
					userAvatar);
				span.append("  ");
				span.append(" ");
			 	// Each image span covers only the single space just appended, from length-1 to
			 	// length, so the image replaces that one character.
			 	span.setSpan(avatarImageSpan, span.length()-1, span.length()-1 + " ".length(), 
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} 
		// Resulting layout: [avatar], two spaces, content, two spaces, [divider], two spaces,
		// [praise], two spaces, count, two spaces. For content "hi" and count "0" with no avatar,
		// the length is 15, the divider sits at index 6 and the praise icon at index 9.
		span.append("  ");
		span.append(content);
		span.append("  ");
		span.append(" ");
		span.setSpan(diliverImageSpan, span.length()-1, span.length()-1 + " ".length(), 
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		span.append("  ");
		span.append(" ");
		span.setSpan(praiseImgSpan, span.length()-1, span.length()-1 + " ".length(), 
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		span.append("  ");
		span.append(exp);
		span.append("  ");
		return span;
	}
    
    /**
     * 退出全屏弹幕页面
     */
    void exitActivity(boolean closeByNormal) {
    	// Only a normal close clears "barrage_status". The pack-up button passes false, so that
    	// flag is kept.
    	if (closeByNormal) {
    		weiboPrefs.edit().putBoolean("barrage_status", false).commit();
    	}
    	
    	if(videoView != null && videoItem != null) {
    		int position = videoView.getCurrentPosition();
    		int duration = videoView.getDuration();
    		
    		// Acts only when the recorder's current uri equals this video's uri and the recorder
    		// still has a play view. Duration and position are handed to ExitPlayPointRunnable in
    		// that order, posted 300 ms later on that view.
    		if(videoItem.getVideouri().equals(VideoPlayRecorder.getInstance(activity).videoUri) && VideoPlayRecorder.getInstance(activity).playView != null) {
    			VideoPlayRecorder.getInstance(activity).playView.postDelayed(new ExitPlayPointRunnable(this, duration, position), 300L);
    		}
    	}
 	    
    	// The activity closes whether or not the play point was handed over.
    	activity.finish();
    }
	
	/**
	 * 显示多行弹幕提示
	 */
	private void showMultiLineTip() {
		// The tip is shown at most five times. A stored count of 4 shows it and saves 5; from 5 on
		// it is skipped.
		int showNum = weiboPrefs.getInt("barrage_tip_show_num", 0);
		if(showNum < 5) {
			Toast toast = Toast.makeText(activity, "已开启多行弹幕", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			weiboPrefs.edit().putInt("barrage_tip_show_num", ++showNum).commit();
		}
	}
    
	/**
	 *  初始化发送弹幕的View
	 */
	private void initWriteBarrageViews() {
		writeBarrageLayout = (RelativeLayout) findViewById(R.id.full_screen_write_barrage);
		barrageEditText = (EditText) findViewById(R.id.write_barrage_edit_text);
		sendButton = (ImageView) findViewById(R.id.write_barrage_send);
		forwardButton = (ImageView) findViewById(R.id.write_barrage_foward);
		settingButton = (ImageView) findViewById(R.id.write_barrage_setting);
		closeButton = (ImageView) findViewById(R.id.barrage_fullscreen_colse);
		packUpButton = (TextView) findViewById(R.id.barrage_fullscreen_pack_up);
		
		sendButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		packUpButton.setOnClickListener(this);
		
		// The watcher gets the activity so it can work with the barrage views.
		barrageEditText.addTextChangedListener(new BarrageTextWatcher(this));
	}
	
	private void initVideoViews() {
		keyboardLayout = (KeyboardListenerRelativeLayout) findViewById(R.id.keyboard_listener_layout);
		keyboardLayout.setOnKeyboardChangeListener(new KeyboardChangeListener(this));
		
		// livefilter maps key 1 to 8 for setMaximumLines, and rankfilter maps key 1 to false for
		// setOverlapping.
		HashMap<Integer, Integer> livefilter = new HashMap<Integer, Integer>();
        livefilter.put(1, 8);
        HashMap<Integer, Boolean> rankfilter = new HashMap<Integer, Boolean>();
        rankfilter.put(1, false);
        
        videoView = (VideoView) findViewById(R.id.video_view);	// 弹幕播放视频
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);	// 弹幕播放视频
		barrageView = (DanmakuView) findViewById(R.id.barrage_full_screen_container);	// 弹幕
		favorLayout = (FavorLayout) findViewById(R.id.favor_layout);		// 赞
		
		// The context has to be fully configured before barrageView.prepare(parser, context)
		// attaches it.
		danmakuContext = DanmakuContext.create();
		danmakuContext
	    .setTextStyle(DanmakuContext.STYLE_STROKE, 3f)
	    .setMergeDuplicates(false)
	    .setScrollSpeedFactor(1.0f)
	    .setTextScale(1.0f)
	    .setDrawer(new DanmakuStyle())
	    .setMaximumLines(livefilter)
	    .setOverlapping(rankfilter);

		if(barrageView != null) {
			// The initial barrage data is read from the raw resource R.raw.comment.
			danmakuParser = loadDanmakuParser(this.getResources().openRawResource(R.raw.comment));
			barrageView.setOnDanmakuClickListener(new DanmakuClickListener(this));
			
			barrageView.setCallback(new DanmakuCallback(this));
			
			// prepare is called only after the click listener and callback are set, with the
			// context already configured above.
			barrageView.prepare(danmakuParser, danmakuContext);
			barrageView.setShowDebugInfo(false);
			barrageView.setUseDrawingCache(true);
			// 监听视频是否点击
			((View) barrageView).setOnClickListener(new BarrageViewClickListener(this));
		}
		
		// 加载播放数据
		loadIntentData();
	}
	
	/**
	 * 赞数组不空发送点赞数据
	 */
	private void sendLikes() {
		// Nothing is sent when the list is null or empty.
		if (likedDanmakuIds != null && !likedDanmakuIds.isEmpty()) {
			String likesIds = "";
			Set<String> likedIdSet = new HashSet<String>();
			for(String id : likedDanmakuIds) {
				// HashSet.add returns false for repeats, so ["a","b","a"] builds "a,b," and the
				// trailing comma is cut below to give "a,b".
				if(likedIdSet.add(id)) {
					likesIds += id + ",";
				}
			}
			
			if(likesIds.endsWith(",")) {
				likesIds = likesIds.substring(0, likesIds.length() - 1);
			}
			
			if(!TextUtils.isEmpty(likesIds)) {
				// 赞
				NetWorkUtil.getInstance().request(NetWorkUtil.RequstMethod.POST, 
						"http://d.api.sample-app.example/danmu/like/", AfinalHttpUtil.danmakuLikeParams(this, likesIds), null);
				// The list is cleared only after the request has been issued, and no callback is
				// attached to it.
				likedDanmakuIds.clear();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BarrageFullScreenVideoActivity", "onCreate");
		// The init calls below depend on this layout being set, because each one looks up views by
		// id.
		setContentView(R.layout.activity_barrage_full_screen_video);
		// 初始化服务
		initServices();
		// 弹幕输入框
		initWriteBarrageViews();
		// 视频
		initVideoViews();
		// 推荐页
		initRecommendViews();

		// 状态改变监听
		NetworkStateManager.register(this);
		
		// 显示多行弹幕
		showMultiLineTip();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player and unregisters from network state, pairing with the register call
		// in onCreate.
		super.onDestroy();
		
		videoView.releasePlayer();
		
		// 移除状态监听
		NetworkStateManager.unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Built at construction, so the listener is ready before the settings dialog can be shown.
	 */
	private DialogInterface.OnClickListener closeDialogListener = new CloseBarrageDialogListener(this);
	  
	@Override
	public void onRequestSuccess(int id, String result) {
	}

	@Override
	public void onRequestFailed(int id) {
	}

	@Override
	public void onOauthComplete() {
		super.onOauthComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BarrageFullScreenVideoActivity", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Takes the returned play position, or 0 when the result carries no extra.
			initPosition = data.getIntExtra(EXTRA_VIDEO_POSITION, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BarrageFullScreenVideoActivity", "onPause");
		// wasPaused tells onResume that this is a return from a pause rather than the first start.
		wasPaused = true;
		
		videoView.pausePlay();
		isInBackground = true;
		
		// 暂停弹幕
		barrageView.pause();
		
		// Flushes likes whenever the screen leaves the foreground. onResume then starts a new
		// list.
		sendLikes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("BarrageFullScreenVideoActivity", "onResume");
		
		// A fresh list each time, so likes are batched per foreground session.
		likedDanmakuIds = new ArrayList<String>();
		isInBackground = false;
		
		// Resume handling runs only after a pause, with a video view present and the
		// recommendation overlay not visible.
		if (wasPaused && videoView != null && recommendLayout.getVisibility() != View.VISIBLE) {
            Log.d("BarrageFullScreenVideoActivity", "initPosition=" + initPosition);
            if (!isResumeHandled && isActivityVisible) {
                isResumeHandled = true;
                // Message 0 goes to resumeHandler, which is created when the activity is
                // constructed.
                resumeHandler.obtainMessage(0).sendToTarget();
            }
            // The controller is hidden whenever the outer condition holds, even if no resume
            // message is posted.
            mediaController.showController(false);
            wasPaused = false;
        }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
    		// Back calls finish() directly and skips exitActivity, so "barrage_status" is not
    		// touched.
    		case R.id.video_back: {				// 返回键
    			Log.d("BarrageFullScreenVideoActivity", "video_back");
        		MobclickAgent.onEvent(this, "E06_A12", "左上角关闭");
        		finish();
    			break;
    		} case R.id.video_replay: {			// 重播
    			Log.d("BarrageFullScreenVideoActivity", "video_replay");
        		// The recommendation overlay is hidden and cleared before the video restarts.
        		resetRecommend();
        		if (videoView != null) {
        			videoView.startPlay();
        		}
    			break;
    		} case R.id.video_share: {			// 分享
    			Log.d("BarrageFullScreenVideoActivity", "video_share");
    			shareVideo(v);
    			break;
    		} case R.id.write_barrage_setting: {		// 更多
    			Log.d("BarrageFullScreenVideoActivity", "write_barrage_setting");
    			
    			closeDialog = DialogTools.showConfirmDialog(activity, 
						getResources().getString(R.string.barrage_close_dialog_title), 
						getResources().getString(R.string.barrage_close_dialog_content), 
						getResources().getString(R.string.barrage_close_dialog_ok), 
						getResources().getString(R.string.barrage_close_dialog_cancle), 
    					closeDialogListener);
    			break;
    		} case R.id.barrage_fullscreen_colse: {		// 关闭
    			Log.d("BarrageFullScreenVideoActivity", "barrage_fullscreen_colse");
    			// Closes directly, with no preference changes and no play-point handover.
    			activity.finish();
        		break;
    		} case R.id.barrage_fullscreen_pack_up: {	// 多行弹幕折叠
    			Log.d("BarrageFullScreenVideoActivity", "barrage_fullscreen_colse");
    			// Turns off the multi-line mode flag, then leaves through exitActivity(false),
    			// which keeps "barrage_status".
    			weiboPrefs.edit().putBoolean("barrage_multiple", false).commit();
				MobclickAgent.onEvent(this, "E06_A12", "折叠");
    			MobclickAgent.onEvent(this, "E06_A13", "关闭多行");
    			exitActivity(false);
        		break;
    		} case R.id.write_barrage_send: {	// 发表弹幕
    			Log.d("BarrageFullScreenVideoActivity", "write_barrage_send");
    			// A user who is not logged in gets the login dialog, and break leaves the switch
    			// before anything is sent.
    			if(!SisterUtil.checkLogin(weiboPrefs)) {
    				SisterUtil.showLoginDialog(activity);
    				break;
    			}
    			
    			inputMethodManager.hideSoftInputFromWindow(barrageEditText.getWindowToken(), 0);	
    			// The text is trimmed and stripped of newlines and tabs, the same cleanup
    			// buildBarrageText applies.
    			barrageText = barrageEditText.getText().toString().trim().replace("\n", "").replace("\t", "");
    			
    			// 发表弹幕
    			NetWorkUtil.getInstance().request(NetWorkUtil.RequstMethod.POST, 
						"http://d.api.sample-app.example/danmu/create/", AfinalHttpUtil.danmakuCreateParams(this, barrageText, 
								targetId, videoItem == null ? null : videoItem.getWid()), null);
    			
    			// 立即显示弹幕
    			Barrage barrage = new Barrage();
    			barrage.content = barrageText;
    			// The local copy shows expression "0" and is marked as the user's own (isMine), so it
    			// gets the avatar and the white background.
    			barrage.likeCount = "0";
    			barrage.isMine = true;
    			// The local copy is added at once, without waiting for the create request to
    			// finish.
    			addBarrage(barrage);
    			
    			break;
    		} case R.id.write_barrage_foward: {	// 转发
    			Log.d("BarrageFullScreenVideoActivity", "write_barrage_foward");
    			shareVideo(v);
    			
    			break;
    		}
    	}
	}

	/********************************分享**********************************/
	
	/**
	    * 分享视频
	    */
		private void shareVideo(View v) {
			// Does nothing on the url path, because videoItem is null there.
			if(videoItem != null) {
				// The tag carries the item to the listener's onClick, which receives v.
				v.setTag(videoItem);
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putString("uid", PrefrenceUtil.getUid(this));
				bundle.putSerializable("weiboMap", weiboMap);
				bundle.putSerializable("data", videoItem); 
				// Builds a listener of type 5 with the bundle and the share helpers, then invokes
				// its onClick with v at once. Share results come back through messageHandler.
				shareHandler.createListener(5, bundle, messageHandler, wxApi, shareManager, weiboRequest, updateChecker, weiboPrefs, null).onClick(v);
				// 记录该行为
				MobclickAgent.onEvent(this, "E06_A12", "分享按钮");
			}
		}
		/********************************分享**********************************/
	
	/********************************推荐**********************************/
	/**
	 * 初始化推荐
	 */
	private void initRecommendViews() {
		// This list and the indicator are emptied by resetRecommend.
		recommendFragments = new ArrayList<Fragment>();
		recommendLayout = (RelativeLayout)findViewById(R.id.rl_video_recommended);
		backButton = (ImageView)findViewById(R.id.video_back);
		replayButton = (ImageView)findViewById(R.id.video_replay);
		shareButton = (ImageView)findViewById(R.id.video_share);
		recommendPager = (ViewPager)findViewById(R.id.video_recommend_viewpager);
		recommendIndicator = (LinearLayout)findViewById(R.id.video_recommend_viewpager_indicator);

		backButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Removes the indicator dots and the fragments, then hides the overlay. This lets onResume's
	 * resume handling run again.
	 */
	private void resetRecommend() {
		recommendIndicator.removeAllViews();
		recommendFragments.clear();
		recommendLayout.setVisibility(View.GONE);
	}

	/********************************推荐**********************************/
	
	// 分享回调消息
	final Handler messageHandler = new ShareResultHandler(this);
	
	// 监听器 ---- 网络请求
	private net.tsz.afinal.http.AjaxCallBack<String> requestCallback = new VideoRequestCallback(this);
	
	/**
	 * Handles the message 0 that onResume posts. Field initializers run at construction, before
	 * any lifecycle callback can post to it.
	 */
	Handler resumeHandler = new ResumeHandler(this);
	
	/**
	 * Built at construction like the other listener fields, with the activity passed in.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);
}
