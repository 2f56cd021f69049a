/*
 * Hosts a game plugin inside an activity that first shows a loading view, then layers a game frame
 * and a loading frame over it and starts the plugin once the plugin manager reports its
 * configuration is ready. Launch options, orientation and full-screen mode come from the starting
 * intent and are read in onCreate before any layout is built. A shared home web view runs page
 * scripts for menu actions, payment and sharing, and its JavaScript bridge also drives
 * social-account binding. Binding and share results come back as messages on mHandler, which
 * stores the bound user, shows toasts and updates notifications.
 */
package org.minovan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.activity.htmlpage.AndroidJS;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.utils.DensityUtil;
import com.lorremex.update.ElvesNotification;
import com.minovan.iexternalinterface.IPluginListener;
import com.minovan.plugin.ISelneVelPlugin;
import com.minovan.plugin.LayaPluginManager;
import com.selnevel.utils.Common;
import com.selnevel.utils.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.egret.egretruntimelauncher.config.GameConfiguration;
import org.egret.widget.AppOper;
import org.egret.widget.GameInfo;
import org.egret.widget.MenuButtonLayout;
import org.egret.widget.WebViewDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LayaPluginActivity
		extends OauthWeiboBaseAct
		implements IPluginListener, AppOper {

	/**
	 * Static, so it outlives one activity object; onDestroy only clears it when the destroyed
	 * activity is still the current instance.
	 */
	public static WebViewDialog mHomeWebView;
	private String mHomeUrl = "http://h5.gamehub.example/open/runtime/rtindex.html?device=drararel&runtimeuse=1&brand=laya";
	/**
	 * Set in onCreate before initJS, which hands it to the JavaScript bridge; the handler and
	 * shortcut code also use it as their context.
	 */
	private static Activity instance = null;
	/**
	 * Default 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so an Orientation extra other
	 * than "portrait" or "landscape" still requests landscape.
	 */
	private int mnOrientation = 0;
	private String mOrientation = "landscape";//default is landscape
	private boolean mIsFullScreen = true;
	private boolean mIsLandscape;
	private String mStartPlugin = "";
	private ISelneVelPlugin mPlugin = null;
	private FrameLayout loadingLayout = null;
	private FrameLayout gameLayout = null;

	/**
	 * Stored by gamePay and invoked by payResult; it is not cleared after use, so a later result
	 * goes to the same callback.
	 */
	ValueCallback<JSONObject> mPayCallBack;

	private LoadingView curLoading = null;
	private SurfaceView mViewForAvoidingBlink = null;
	private String mOption = null;
	private Dialog mLoadingDialog = null;


	/**
	 * 微博、朋友圈、好友 分享相关
	 */
	private AndroidJS mAndroidJS;
	private ElvesNotification mNotify;
	private WeiboDB weiboDb;
	private WeiboTools weiboTools;
	private ListenerEx listenerEx;
	private SharedPreferences mPreference;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private String uid; // 用户id
	/** 微信分享接口对象 */
	private IWXAPI api;
	private Bitmap mSharIconBitmap;
	private Toast mToast;
	private HashMap<String, String> weiboMap; // 用户微博数据


	private String gameId = "";
	private String mGameName = "";// String(游戏名字)
	private String mGameUrl = "";// String(游戏url)
	private String mGameIcon = "";// String(游戏icon地址)
	/**
	 * Read from the "spid" intent extra and passed to the plugin manager's Initialization call.
	 */
	private int mSpID = 0;

	/**
	 * Runs on the main thread and receives share and account-binding results posted by the share
	 * helpers and by itself.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The payload is a Bundle with a "result" string and a "notificationId" int; an
				// empty result marks the notification as failed, otherwise the parsed "msg" text
				// is shown as success.
				case WeiboTools.MSG_CAMPAIGN_SHARE_RESULT: {
					Bundle data = (Bundle)msg.obj;
					String result = data.getString("result");
					final int notifyId = data.getInt("notificationId");
					if(TextUtils.isEmpty(result)){
						mNotify.notifySendContentComplete(notifyId, false, R.string.forwarfail);
					}else {
						final HashMap<String, String> returnMap = JsonUtils
								.parseShareResult(result);
						mNotify.notifySendContentComplete(notifyId, true, returnMap.get("msg"));
						if ("0".equals(returnMap.get("result"))) {
						}
					}
					// Waits one second off the main thread, then posts message 817 so the finished
					// share notification stays visible briefly before it is cancelled.
					new Thread() {
						@Override
						public void run() {
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
							try {
								sleep(1000);
								// cancels the share notification
								Message message = mHandler.obtainMessage(817, Integer.valueOf(notifyId));
								mHandler.sendMessage(message);
							} catch (InterruptedException e) {
							}
						}
					}.start();
				}
				break;
				case 817: {
					int notifyId = ((Integer)msg.obj).intValue();
					mNotify.cancelNotify(notifyId);
				}break;
				// Messages 812, 813 and 929 carry a binding response string and differ only in
				// analytics label, and 812 alone also stores the token expiry. Empty text or a
				// negative number such as "-1" fails at once; JSON text throws
				// NumberFormatException, leaves bindResult at 0 and goes on to parsing.
				case 812: {
					String response = (String) msg.obj;
					if (TextUtils.isEmpty(response)) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
						// Returning here leaves handleMessage entirely, so no later case runs for
						// this message.
						return;
					}

					int bindResult = 0;
					try {
						bindResult = Integer.parseInt(response);
					} catch (NumberFormatException e) {
					}

					if (bindResult < 0) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
						return;
					}
					HashMap<String, String> user = JsonUtils.parseUser(response);
					if (user == null || user.isEmpty()) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "sina_faild");
					} else {
						String result = user.get("result");
						String resultMsg = user.get("result_msg");
						if ("0".equals(result)) {
							MobclickAgent.onEvent(instance, "weibo_bind", "sina_success");
							// commit writes synchronously, so the getString on the next line reads
							// back the id just stored.
							mPreference.edit().putString("id", user.get("id")).putString("locallogin", "true").commit();
							uid = mPreference.getString("id", "");
							weiboDb.addWeibo(uid, user);
							// mAccessToken comes from the base activity and may be null when this
							// binding did not come through its login flow.
							if (mAccessToken != null) {
								long expires = mAccessToken.getExpiresTime();
								weiboDb.updateSinaTokenValidity(uid, expires);
							}
							// Rebuilt after addWeibo so the map reflects the user just saved
							// before any pending share uses it.
							weiboMap = weiboTools.initWeiboMapData(uid);
							/**
							 * 绑定成功后的提示
							 */
							mToast = SisterUtil.getToastInstance(instance,
											instance.getString(R.string.bind_successed),
											-1);
							mToast.show();
							/**
							 * 绑定成功后分享
							 */
							if(mAndroidJS.getHuodongBean() != null) {
								weiboTools.shareHuodong(instance,
										mAndroidJS.getHuodongBean(), weiboMap,
										mNotify, mHandler);
							}
						} else {
							SisterUtil.getToastInstance(instance, resultMsg,
									-1).show();
						}
					}
				}
				break;
				case 813: {
					String response = (String) msg.obj;
					if (TextUtils.isEmpty(response)) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
						return;
					}

					int bindResult = 0;
					try {
						bindResult = Integer.parseInt(response);
					} catch (NumberFormatException e) {
					}

					if (bindResult < 0) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
						return;
					}
					HashMap<String, String> user = JsonUtils.parseUser(response);
					if (user == null || user.isEmpty()) {
						MobclickAgent.onEvent(instance, "weibo_bind", "tencent_faild");
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
					} else {
						String result = user.get("result");
						String resultMsg = user.get("result_msg");
						if ("0".equals(result)) {
							MobclickAgent.onEvent(instance, "weibo_bind", "tencent_success");
							mPreference.edit().putString("id", user.get("id")).putString("locallogin", "true").commit();
							uid = mPreference.getString("id", "");
							weiboDb.addWeibo(uid, user);
							weiboMap = weiboTools.initWeiboMapData(uid);
							/*
							 *
							 * 绑定成功后的提示
							 */
							mToast = SisterUtil.getToastInstance(instance,
											instance.getString(R.string.bind_successed),
											-1);
							mToast.show();
							/*
							 *
							 * 绑定成功后分享
							 */
							if (mAndroidJS.getHuodongBean() != null) {
								weiboTools.shareHuodong(instance,
										mAndroidJS.getHuodongBean(), weiboMap,
										mNotify, mHandler);
							}
						} else {
							SisterUtil.getToastInstance(instance, resultMsg,
									-1).show();
						}
					}
				}
				break;
				case 929: {
					String response = (String) msg.obj;
					if (TextUtils.isEmpty(response)) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
						return;
					}

					int bindResult = 0;
					try {
						bindResult = Integer.parseInt(response);
					} catch (NumberFormatException e) {
					}

					if (bindResult < 0) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
						return;
					}
					HashMap<String, String> user = JsonUtils.parseUser(response);
					if (user == null || user.isEmpty()) {
						mToast = SisterUtil.getToastInstance(instance,
										instance.getString(R.string.bind_failed),
										-1);
						mToast.show();
						MobclickAgent.onEvent(instance, "weibo_bind", "qzone_faild");
					} else {
						String result = user.get("result");
						String resultMsg = user.get("result_msg");
						if ("0".equals(result)) {
							MobclickAgent.onEvent(instance, "weibo_bind", "qzone_success");
							mPreference.edit().putString("id", user.get("id")).putString("locallogin", "true").commit();
							uid = mPreference.getString("id", "");
							weiboDb.addWeibo(uid, user);
							weiboMap = weiboTools.initWeiboMapData(uid);
							/**
							 * 绑定成功后的提示
							 */
							mToast = SisterUtil.getToastInstance(instance,
											instance.getString(R.string.bind_successed),
											-1);
							mToast.show();
							/**
							 * 绑定成功后分享
							 */
							if (mAndroidJS.getHuodongBean() != null) {
								weiboTools.shareHuodong(instance,
										mAndroidJS.getHuodongBean(), weiboMap,
										mNotify, mHandler);
							}
						} else {
							SisterUtil.getToastInstance(instance, resultMsg,
									-1).show();
						}
					}
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Both references are dropped before the engine is destroyed; a later showPopwindow then
	 * builds a fresh loading view and frame. Errors from the manager's onDestroy are printed and
	 * do not stop teardown.
	 */
	private void exitGameEngine() {
		curLoading = null;
		loadingLayout = null;

		LayaPluginManager.getInstance().onExitGame();
		try {
			LayaPluginManager.getInstance().onDestroy();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after instance is set, since the bridge gets that static reference. The preferences
	 * are read before uid, which then selects the stored account data; mSsoHandler and mTencent
	 * come from the base activity.
	 */
	private void initJS() {

		mPreference = getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
		mNotify = new ElvesNotification(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);// 注册APP_ID
		weiboDb = new WeiboDB(this);
		weiboTools = new WeiboTools(this);
		uid = mPreference.getString("id", "");
		weiboMap = weiboTools.initWeiboMapData(uid);
		listenerEx = new ListenerEx(this, mSsoHandler, mTencent, this);
		mAndroidJS = new AndroidJS(instance, mHandler, listenerEx, mNotify, weiboDb, weiboTools, weiboMap, api);
	}
	private WebViewDialog initWebView(String url, boolean runtime){
		WebViewDialog dialog = new WebViewDialog(this, mAndroidJS);
		dialog.initWithUrl(url);


		return dialog;
	}

	/**
	 * The intent's gameId is appended as the URL fragment, so an id of 12 loads the home page with
	 * "#12" at the end.
	 */
	private void initWebViewDialog() {
		try {
			String gameId = getIntent().getStringExtra("gameId");
			mHomeWebView = initWebView(mHomeUrl+"#"+gameId, false);
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * The icon is fetched on a background thread; until it finishes, mSharIconBitmap stays null
	 * and CreateShortcut passes null.
	 */
	private void loadIconImage(){
		new Thread() {
			public void run() {
				try {
					mSharIconBitmap = Common.getImgFromNet(GameInfo.getGameInfo().getIconUrl());
				} catch (Exception e) {
				}
			}
		}.start();
	}
	/**
	 * Clears full-screen through the window attributes and also drops FLAG_LAYOUT_NO_LIMITS so the
	 * layout respects the system bars again.
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Reuses the same intent with animations suppressed on both sides of finish, so the restart
	 * looks like an in-place reload.
	 */
	private void reloadActiviy() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * For landscape games "&screen=1" is inserted before the fragment, giving home URL plus
	 * "&screen=1#12" for game 12.
	 */
	public void CreateShortcut() {
		GameInfo gameInfo = GameInfo.getGameInfo();
		String gameId = getIntent().getStringExtra("gameId");
		String screen = mIsLandscape ? "&screen=1" : "";
		Common.addShortcutFromNet(instance, gameInfo.getGameTitle(), new Intent(Intent.ACTION_VIEW, Uri.parse(mHomeUrl + screen + "#" + gameId)), mSharIconBitmap);

	}
	/**
	 * Dispatches menu button actions; data must be a String. Most actions call btnclick in the
	 * home page, while "share", "desk" and "exit" are handled natively and unknown actions are
	 * ignored.
	 */
	public void OnAction(int nResult, Object data) {
		String action = (String) data;
		if (action.equals("gift")) {
			mHomeWebView.loadUrl("javascript:btnclick('gift')");
		} else if (action.equals("share")) {
			GameInfo gameInfo = GameInfo.getGameInfo();
			String gameId = getIntent().getStringExtra("gameId");

			mAndroidJS.shareSNS(
					"",
					gameInfo.getGameTitle(),
					gameInfo.getIconUrl(),
					gameInfo.getGameTitle(),
					mHomeUrl +"#"+ gameId, "", "", "");

		} else if (action.equals("feedback")) {
			mHomeWebView.loadUrl("javascript:btnclick('feedback')");
		} else if (action.equals("login")) {
			mHomeWebView.loadUrl("javascript:btnclick('login')");
		} else if (action.equals("desk")) {
			CreateShortcut();
		} else if (action.equals("exit")) {
			finish();
		} else if (action.equals("bind")) {
			mHomeWebView.loadUrl("javascript:btnclick('bind')");
		}

	}

	public void Plugin_Finish(){

	}
	/**
	 * The menu layout is added after the engine view so it is drawn on top; if ShowMenuButtons has
	 * not run yet the field is null and the failed add is only printed.
	 */
	public void Plugin_Start(Object javaScriptInterface, View engineView){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.BOTTOM
		);
		gameLayout.addView(engineView);

		try {
			gameLayout.addView(mMenuButtonLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Applied again because the engine may have changed the requested orientation while
		// starting.
		if (this.getRequestedOrientation() != mnOrientation)
			this.setRequestedOrientation(mnOrientation);

		// The "fullscreen" preference is compared with the intent flag: preference false with flag
		// true turns full-screen on, preference true with flag false turns it off, and equal
		// values leave the window alone.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean screenMode = preferences.getBoolean("fullscreen", false);
		if (!screenMode && mIsFullScreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else if(screenMode && !mIsFullScreen){
			quitFullScreen();
		}

	}

	private MenuButtonLayout mMenuButtonLayout;

	/**
	 * Reads the saved position from the "drararel" preferences, so it needs onCreate to have run.
	 * The layout is created hidden and shown only when buttonJSON is non-empty.
	 */
	public void ShowMenuButtons(String buttonJSON){
		mMenuButtonLayout = new MenuButtonLayout(this);

		Display display = getWindowManager().getDefaultDisplay();
		int sideLength = DensityUtil.dpToPx(this, 40);
		String location = preferences.getString("runtimeButtonLocation", "");
		int x = 0;
		float y = 0;
		if (location.equals("")) {
			y = sideLength;
		} else {
			// The stored value is "x,y"; if parsing fails, x and y keep what was set before the
			// failure.
			String[] parts = location.split(",");
			try {
				x = Integer.parseInt(parts[0]);
				y = Float.parseFloat(parts[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// A stored x below zero pins the button to the left edge; any other x, including the
		// default 0, puts it at screen width minus half the side length.
		if (x < 0)
			x = 0;
		else
			x = display.getWidth() - sideLength / 2;

		// y is a divisor of the screen height: with height 1920 and a stored y of 4, the button
		// sits at 480; with no stored value y equals sideLength, for example 1920 / 120 = 16.
		if (y != 0)
			y = (int) (display.getHeight() / y);

		mMenuButtonLayout.init(sideLength, sideLength, x, (int) y,
				display.getWidth(), display.getHeight(), editor);
		mMenuButtonLayout.setListener(this);
		mMenuButtonLayout.setVisibility(View.GONE);
		if (buttonJSON != null && !buttonJSON.equals("")) {
			mMenuButtonLayout.UpdateMenuButtons(buttonJSON);
			mMenuButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	public void StartGame(){
		loadIconImage();
		showPopwindow();
	}

	/**
	 * Needs showPopwindow to have created both frames first.
	 */
	public void cancelPopupwindow(){
		LogUtil.e("", "cancelPopupwindow");
		loadingLayout.setVisibility(View.GONE);
		gameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The argument is converted on the calling thread, while loadUrl must run on the UI thread,
	 * hence the posted runnable.
	 */
	public void gamePay(final String param, ValueCallback<JSONObject> callback){
		mPayCallBack = callback;
		final String payArg = toScriptLiteral(param);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHomeWebView.loadUrl("javascript:pay("+payArg+")");
			}
		});
	}

	/**
	 * Returns a script-ready literal: objects and arrays are re-serialized, strings are quoted,
	 * numbers and booleans keep their text, and unparseable input is quoted whole. Percent signs
	 * become %25 so they survive the URL decoding of a javascript: URL, as in "50%" becoming
	 * "\"50%25\"".
	 */
	private static String toScriptLiteral(String json) {
		if (json == null) {
			return "null";
		}
		String literal;
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				literal = value.toString();
			} else if (value instanceof String) {
				literal = JSONObject.quote((String) value);
			} else {
				literal = String.valueOf(value);
			}
		} catch (JSONException e) {
			literal = JSONObject.quote(json);
		}
		return literal.replace("%", "%25");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 136 triggers a full engine teardown and activity reload.
		if(requestCode == 136) reSetGame();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayaPluginManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		preferences = getSharedPreferences("drararel", Context.MODE_PRIVATE);
		editor = preferences.edit();
		initJS();
		initWebViewDialog();


		Intent intent = getIntent();
		mIsFullScreen = intent.getBooleanExtra("IsFullScreen", true);
		mOrientation = intent.getStringExtra("Orientation");
		mStartPlugin = intent.getStringExtra("StartPlugin");

		mSpID = intent.getIntExtra("spid", 0);
		mOption = intent.getStringExtra("Option");

		// Option is a ";"-separated list of "key,value" pairs, so "gameId,12;gameName,Foo" sets
		// gameId to "12" and mGameName to "Foo"; other keys are ignored.
		String[] options = mOption.split(";");
		for (String option : options) {
			String[] keyValue = option.split(",");
			switch (keyValue[0]) {
				case "gameId":
					gameId = keyValue[1];
					break;
				case "gameName":
					mGameName = keyValue[1];
					break;
				case "gameIcon":
					mGameIcon = keyValue[1];
					break;
				case "gameUrl":
					mGameUrl = keyValue[1];
					break;
			}
		}

		// Only the exact strings "portrait" and "landscape" set mIsLandscape; any other value
		// leaves it false.
		if (mOrientation.equals("portrait")){
			mIsLandscape = false;
			mnOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}else if (mOrientation.equals("landscape")){
			mIsLandscape = true;
			mnOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		if (this.getRequestedOrientation() != mnOrientation)
			this.setRequestedOrientation(mnOrientation);

		if (mIsFullScreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The loading view is the first content; showPopwindow later moves it into its own frame
		// on top of the game frame.
		if(curLoading == null)
			curLoading = new LoadingView(this);
		setContentView(curLoading);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After reloadActiviy the new activity sets instance first, so a stale object returns here
		// without tearing down the shared web view and engine.
		if (instance != this) {
			return;
		}
		if (mHomeWebView != null){
			// The page is told to stop before the static reference is dropped, since nothing can
			// reach it afterwards.
			mHomeWebView.loadUrl("javascript:shortcutstop()");
		}
		mHomeWebView = null;
		exitGameEngine();
	}

	@Override
	public void onNoEnoughSpace() {

	}

	@Override
	protected void onPause() {
		super.onPause();

		LayaPluginManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LayaPluginManager.getInstance().onResume();
	}
	/**
	 * Maps 0 to status 0 with "success" and every other code to status -1 with "Failure", then
	 * hands the object to the callback saved by gamePay, if any.
	 */
	public void payResult(int result){
		JSONObject jsonObject=new JSONObject();
		try {
			if(result==0){
				jsonObject.put("status", 0);
				jsonObject.put("msg", "success");
			}else{
				jsonObject.put("status", -1);
				jsonObject.put("msg", "Failure");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(mPayCallBack!=null){
			mPayCallBack.onReceiveValue(jsonObject);
		}
	}
	/**
	 * Teardown runs before the reload so the engine is gone before the new activity starts it
	 * again.
	 */
	public void reSetGame() {
		exitGameEngine();
		reloadActiviy();
	}

	/**
	 * curLoading is null after exitGameEngine, so this only works while a loading view exists.
	 */
	public void setLoadingExtra(int extra) {
		curLoading.setLoadingExtra(extra);
	}

	public void showPopwindow() {
		int w = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		int h = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h,
				Gravity.TOP);

		// The game frame is made once; a SurfaceView is added and then removed in a runnable
		// posted after the frame is attached.
		if (gameLayout == null) {
			gameLayout = new FrameLayout(this);
			gameLayout.setFocusableInTouchMode(true);
			addContentView(gameLayout, params);
			mViewForAvoidingBlink = new SurfaceView(this);
			gameLayout.addView(mViewForAvoidingBlink);
			gameLayout.post(new Runnable() {
				public void run() {
					gameLayout.removeView(mViewForAvoidingBlink);
				}
			});
		}
		if (this.curLoading == null) {
			this.curLoading = new LoadingView(this);
		}

		if (loadingLayout == null) {
			try {
				// A view can have only one parent, so the loading view is taken out of the content
				// frame it was set into in onCreate before the new frame adopts it; any failure
				// here is swallowed.
				if (this.curLoading != null)
					if (this.curLoading.getParent() != null) {
						((FrameLayout) this.curLoading.getParent())
								.removeView(this.curLoading);
					}
			} catch (Exception e) {
			}

			loadingLayout = new FrameLayout(this);
			loadingLayout.setLayoutParams(params);
			loadingLayout.setFocusableInTouchMode(true);
			loadingLayout.addView(this.curLoading);
			this.addContentView(loadingLayout, params);
		}
		// A zero-delay message defers plugin initialization to a later turn of the main looper,
		// after the frames above are attached.
		new Handler() {
			@Override
			public void handleMessage(Message res) { // handle message
				switch (res.what) {

					case 0: {

						if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);

						JSONObject Option = new JSONObject();
						try {
							Option.put("gameId","100");
							// 在此录入相应参数
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LayaPluginManager.getInstance().Initialization(mSpID, Option, LayaPluginActivity.this, new ValueCallback<Byte>() {

							@Override
							public void onReceiveValue(Byte value) {

								// The plugin is configured and started only when the manager
								// reports CONFIG_INIT_OK; any other status leaves the loading view
								// showing.
								if (value == LayaPluginManager.CONFIG_INIT_OK) {
									mPlugin = LayaPluginManager.getInstance().GetSelneVelPlugin(mStartPlugin, LayaPluginActivity.this, curLoading, LayaPluginActivity.this);
									Log.e("", "LayaPluginActivity options = " + mOption
											+ " plugin = "+mPlugin);

									// Builds one option from the configured game URL:
									// "g.html?k%3D1" becomes key "gameUrl" with value
									// "g.html?k=1". Any ";" in the URL would split it into more
									// "key,value" pairs.
									String[] options = ("gameUrl,"+ GameConfiguration.getInstance(LayaPluginActivity.instance).getGameUrl())
											.replace("%3D", "=").split(";");
									for (String option : options) {

										String[] keyValue = option.split(",");
										Log.e("","LayaPluginActivity SetOption key = "
												+keyValue[0] + " value="+keyValue[1]);
										mPlugin.SetOption(keyValue[0], keyValue[1]);
									}
									// 设置插件的旋转方向／是否全屏
									// 这些设置，最好在SDK开发中，就定好相关的参数
									mPlugin.SetScreenOrientation(mOrientation);
									// Orientation, full-screen and proxy are set before Start so
									// the plugin launches with them in place.
									mPlugin.SetFullScreen(mIsFullScreen);
									// 设置代理
									mPlugin.SetExternalPorxy(new PluginSDK(LayaPluginActivity.this));
									// 启动游戏
									Log.e("LayaPluginActivity", "LayaPluginActivity start game!!");
									mPlugin.Start(mStartPlugin);
								}
							}

						});
					}
				}
			}
		}.sendEmptyMessageDelayed(0,0);

	}
}
