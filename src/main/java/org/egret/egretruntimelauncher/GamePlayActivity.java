/*
 * Hosts a downloaded game engine runtime inside an activity. onCreate sets the orientation from
 * the "screen" extra, builds the share and account-binding helpers and the home page dialog, then
 * shows a loading view while a timer moves its progress. StartGame fetches the share icon and runs
 * the runtime launcher. When the launcher succeeds, the engine class is instantiated by reflection
 * and set up in a fixed order, and its view plus the floating menu replace the loading view. The
 * exit menu item, the back key, request code 136 and onDestroy all tear down through
 * exitGameEngine, while binding and share results arrive on mHandler.
 */
package org.egret.egretruntimelauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.db.WeiboDB;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.listener.ListenerEx;
import com.drararel.www.util.WeiboTools;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.SisterUtil;
import com.drararel.www.utils.DensityUtil;
import com.lorremex.update.ElvesNotification;
import com.selnevel.utils.Common;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretruntimelauncher.config.GameConfiguration;
import org.egret.egretruntimelauncher.config.RuntimeConfiguration;
import org.egret.egretruntimelauncher.nest.NestAppImpl;
import org.egret.egretruntimelauncher.nest.NestLoginImpl;
import org.egret.egretruntimelauncher.nest.NestPayImpl;
import org.egret.egretruntimelauncher.nest.NestShareImpl;
import org.egret.egretruntimelauncher.nest.NestSocialImpl;
import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.egret.egretruntimelauncher.utils.LogUtil;
import org.egret.java.egretruntimelauncher.EgretRuntimeLauncher;
import org.egret.widget.AppOper;
import org.egret.widget.GameInfo;
import org.egret.widget.MenuButtonLayout;
import org.egret.widget.WebViewDialog;

public class GamePlayActivity extends OauthWeiboBaseAct implements WeiboAuthListener, AppOper {
	private static final String TAG = "GamePlayActivity";
	/**
	 * Created by createRuntimeLauncher, then stopped and cleared by exitGameEngine, so a later
	 * exit skips it.
	 */
	private EgretRuntimeLauncher launcher;
	private Class<?> gameEngineClass;
	/**
	 * Engine instance built reflectively from the class the launcher reports, and every call on it
	 * goes through EgretReflectUtils. It is null until startGame succeeds and again after
	 * exitGameEngine, and the lifecycle callbacks pass it along in either state.
	 */
	private Object gameEngine;
	private GameConfiguration gameConf;
	private RuntimeLoadingView runtimeLoadingView;

	private View frameLayout = null;
	/**
	 * Created only by ShowMenuButtons. onKeyDown checks it for null, and callSetRuntimeView adds
	 * it to the main layout.
	 */
	private MenuButtonLayout mMenuButtonLayout;
	private RelativeLayout mMainLayout;

	private com.drararel.www.activity.htmlpage.AndroidJS mAndroidJS;
	private ListenerEx listenerEx;
	/**
	 * Static, so the home page dialog outlives a single activity; onDestroy clears it only when
	 * the finishing activity is still the current instance.
	 */
	public static WebViewDialog mHomeWebView = null;
	/**
	 * Base home page address, which already carries a query string, so callers append further
	 * parameters with "&" and the game id after "#".
	 */
	private String mHomeUrl = "https://h5.gamecenter.example/open/runtime/rtindex.html?device=drararel&runtimeuse=1";

	/**
	 * Preferences holding the floating menu position under "runtimeButtonLocation"; editor is
	 * handed to MenuButtonLayout.init so the layout can write the position back.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Set by setGameScreen from the "screen" extra and read by CreateShortcut to keep the
	 * orientation in the shortcut URL.
	 */
	private boolean mIsLandscape;

	/**
	 * The last activity to run onCreate; the static LoadUrl, the launcher callbacks and mHandler
	 * use it as their context.
	 */
	private static Activity instance;
	private IWXAPI api;
	private Toast mToast;
	/**
	 * Written by the thread that loadIconImage starts and read on the UI thread by CreateShortcut.
	 * It stays null until that download ends, stays null if the download fails, and exitGameEngine
	 * drops it.
	 */
	private Bitmap mSharIconBitmap;
	// 通知
	private ElvesNotification mNotify;
	// 数据保存
	private WeiboDB weiboDb;
	// 数据保存和授权信息
	private WeiboTools weiboTools;
	/**
	 * Preferences keeping the bound account id under "id" plus a "locallogin" flag; initJS reads
	 * the id and mHandler rewrites it after a successful bind.
	 */
	private SharedPreferences mPreference;
	private String uid;
	private HashMap<String, String> weiboMap;
	/**
	 * Drives the simulated loading progress. It is cancelled when the engine starts, when the
	 * launcher reports an error, and in onDestroy.
	 */
	private Timer mTimer;

	/**
	 * Receives the ticks posted by setTimerTask and, for what == 1, shows the tick count as
	 * progress in the loading view.
	 */
	private Handler doActionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 更新ProgressBar
				runtimeLoadingView.setProgress(msg.obj + "");
				break;

			default:
				break;
			}
		}
	};

	public static void LoadUrl(String url) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Starts the icon download on its own thread and the runtime launcher together, so neither
	 * waits for the other.
	 */
	public void StartGame() {
		// 加载分享图标
		loadIconImage();
		// 创建入口
		createRuntimeLauncher();
	}

	/**
	 * Builds the shortcut URL from mHomeUrl, then "&screen=1" when in landscape, then "#" and the
	 * game id. For a landscape game with id 42 the URI ends "...&screen=1#42".
	 */
	public void CreateShortcut() {
		GameInfo gameInfo = GameInfo.getGameInfo();
		String gameId = getIntent().getStringExtra("gameId");
		String screen = "";

		if (mIsLandscape) {
			screen = "&screen=1";
		}

		// The icon is whatever loadIconImage has fetched so far, which may still be null.
		Common.addShortcutFromNet(instance, gameInfo.getGameTitle(), new Intent(Intent.ACTION_VIEW, Uri.parse(mHomeUrl + screen + "#"
				+ gameId)), mSharIconBitmap);
	}

	/**
	 * 菜单按钮的处理
	 */
	@Override
	public void OnAction(int action, Object obj) {
		// The listener passes the menu item name as obj, and names matching no branch are ignored.
		String name = (String) obj;
		// "gift", "feedback", "login" and "bind" are forwarded to the home page's btnclick
		// function, while "share", "desk" and "exit" are handled natively.
		if (name.equals("gift")) {
			mHomeWebView.loadUrl("javascript:btnclick('gift')");
		} else if (name.equals("share")) {
			GameInfo gameInfo = GameInfo.getGameInfo();
			String gameId = getIntent().getStringExtra("gameId");
			// The share uses the game title as both title and text, the icon URL as the image, and
			// a link to the home page positioned at the game id.
			mAndroidJS.shareSNS("", gameInfo.getGameTitle(),
					gameInfo.getIconUrl(), gameInfo.getGameTitle(), mHomeUrl
							+ "#" + gameId, "", "", "");
		} else if (name.equals("feedback")) {
			mHomeWebView.loadUrl("javascript:btnclick('feedback')");
		} else if (name.equals("login")) {
			mHomeWebView.loadUrl("javascript:btnclick('login')");
		} else if (name.equals("desk")) {
			CreateShortcut();
		} else if (name.equals("exit")) {
			// Engine and launcher are torn down before finish, so they stop without waiting for
			// onDestroy.
			exitGameEngine();
			finish();
		} else if (name.equals("bind")) {
			mHomeWebView.loadUrl("javascript:btnclick('bind')");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		preferences = getSharedPreferences("drararel", Activity.MODE_PRIVATE);
		editor = preferences.edit();

		// Order matters here. initJS creates mAndroidJS, which the home dialog needs; gameConf
		// must exist before setGameScreen writes the orientation into it; setGameScreen requests a
		// window feature, so it must run before setContentView.
		initJS();
		initWebViewDialog();

		gameConf = GameConfiguration.getInstance(this);
		setGameScreen();
		runtimeLoadingView = new RuntimeLoadingView(this);
		setContentView(runtimeLoadingView);
		// Progress ticks start at once so the loading view moves while the runtime downloads;
		// startGame or a launcher error cancels them.
		mTimer = new Timer();
		setTimerTask();
	}

	// 初始化分享
	private void initJS() {
		mPreference = getSharedPreferences("weiboprefer",
				Activity.MODE_PRIVATE);

		mNotify = new ElvesNotification(GamePlayActivity.this);
		api = WXAPIFactory.createWXAPI(GamePlayActivity.this,
				"YOUR_WECHAT_APP_ID", true);
		weiboDb = new WeiboDB(GamePlayActivity.this);
		weiboTools = new WeiboTools(GamePlayActivity.this);
		// Restores the bound account id, using an empty string when there is none, and builds the
		// account map shared with the share helper.
		uid = mPreference.getString("id", "");
		weiboMap = weiboTools.initWeiboMapData(uid);
		// listenerEx receives mSsoHandler and mTencent from the base activity, and mAndroidJS gets
		// mHandler, so bind and share results come back to this activity's handler.
		listenerEx = new ListenerEx(GamePlayActivity.this, mSsoHandler,
				mTencent, this);
		mAndroidJS = new com.drararel.www.activity.htmlpage.AndroidJS(
				GamePlayActivity.this, mHandler, listenerEx, mNotify, weiboDb,
				weiboTools, weiboMap, api);
	}

	private WebViewDialog initWebView(String url, boolean initJS) {
		WebViewDialog mWebViewDialog = new WebViewDialog(GamePlayActivity.this,
				mAndroidJS);
		mWebViewDialog.initWithUrl(url);

		return mWebViewDialog;
	}

	private void initWebViewDialog() {
		// The home dialog URL is mHomeUrl, then "&spid=" with the configured spid, then
		// "&ver=6.6.8", then "#" and the game id from the launching intent.
		String gameId = getIntent().getStringExtra("gameId");
		String spid = "&spid=" + GameInfo.getGameInfo().getSpid();
		String ver = "&ver=6.6.8";
		mHomeWebView = initWebView(mHomeUrl + spid + ver + "#" + gameId, false);
	}

	/**
	 * Handles results from the share and bind helpers. The share-result code shows a notification
	 * and later cancels it through 817, and 812, 813 and 929 handle three account bindings.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int time = 0;
			if (msg.what == WeiboTools.MSG_CAMPAIGN_SHARE_RESULT) {
				Bundle b = (Bundle) msg.obj;
				String result = b.getString("result");
				final int notificationId = b.getInt("notificationId");
				// An empty result counts as a failed forward; otherwise the notification shows the
				// "msg" value parsed from the result.
				if (TextUtils.isEmpty(result)) {
					mNotify.notifySendContentComplete(notificationId, false,
							R.string.forwarfail);
				} else {
					HashMap<String, String> errMap = JsonUtils
							.parseShareResult(result);
					mNotify.notifySendContentComplete(notificationId, true,
							errMap.get("msg"));

					String errCode = errMap.get("result");
					if ("0".equals(errCode)) {
						// 分享成功
					}
				}

				// Waits one second on a background thread, then posts 817 back to this handler so
				// the finished notification is removed on the handler's thread.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message msg = mHandler.obtainMessage(
									817,
									notificationId);
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
						}

					}
				}.start();
			} else if (msg.what == 817) {
				int notificationId = (Integer) msg.obj;
				mNotify.cancelNotify(notificationId);
			} else if (msg.what == 812) {
				String jsonStr = (String) msg.obj;
				if (TextUtils.isEmpty(jsonStr)) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"sina_faild");
					return;
				}
				// A plain number in the reply is treated as an error code, so "-1" parses to -1
				// and fails the bind. A JSON reply throws NumberFormatException, leaving time at
				// 0, and parsing continues.
				try {
					time = Integer.parseInt(jsonStr);
				} catch (NumberFormatException e) {
				}
				if (time < 0) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"sina_faild");
					return;
				}
				HashMap<String, String> responseMap = JsonUtils
						.parseUser(jsonStr);
				if (responseMap != null && !responseMap.isEmpty()) {
					String result = responseMap
							.get("result");
					String resultMsg = responseMap
							.get("result_msg");
					// On result "0" the new id is committed before being read back; then the
					// account is stored, the map is rebuilt, and any pending campaign share held
					// by mAndroidJS is sent with the refreshed map.
					if ("0".equals(result)) {
						MobclickAgent.onEvent(instance,
								"weibo_bind", "sina_success");
						mPreference.edit().putString("id",
								responseMap.get("id")).putString("locallogin",
								"true").commit();
						// 绑定成功，返回微薄账户列表
						uid = mPreference.getString(
								"id", "");
						weiboDb.addWeibo(uid, responseMap);
						if (mAccessToken != null) {
							long sinaWeiboExpiresIn = mAccessToken.getExpiresTime();
							weiboDb.updateSinaTokenValidity(uid, sinaWeiboExpiresIn);
						}
						weiboMap = weiboTools
								.initWeiboMapData(uid);
						mToast = SisterUtil.getToastInstance(
								instance,
								instance.getString(R.string.bind_successed),
								-1);
						mToast.show();

						if (mAndroidJS.getHuodongBean() != null) {
							weiboTools.shareHuodong(instance,
									mAndroidJS.getHuodongBean(), weiboMap,
									mNotify, mHandler);
						}
					} else {
						// Any other result code shows the server's result_msg as a toast.
						SisterUtil.getToastInstance(instance, resultMsg, -1)
								.show();
					}
				} else {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"sina_faild");
				}
			} else if (msg.what == 813) {
				String jsonStr = (String) msg.obj;
				if (TextUtils.isEmpty(jsonStr)) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"tencent_faild");
					return;
				}
				try {
					time = Integer.parseInt(jsonStr);
				} catch (NumberFormatException e) {
				}
				if (time < 0) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"tencent_faild");
					return;
				}
				HashMap<String, String> responseMap = JsonUtils
						.parseUser(jsonStr);
				if (responseMap != null && !responseMap.isEmpty()) {
					String result = responseMap
							.get("result");
					String resultMsg = responseMap
							.get("result_msg");
					if ("0".equals(result)) {
						MobclickAgent.onEvent(instance,
								"weibo_bind", "tencent_success");
						mPreference.edit().putString("id",
								responseMap.get("id")).putString("locallogin",
								"true").commit();
						// 绑定成功，返回微薄账户列表
						uid = mPreference.getString(
								"id", "");
						weiboDb.addWeibo(uid, responseMap);
						weiboMap = weiboTools
								.initWeiboMapData(uid);
						mToast = SisterUtil.getToastInstance(
								instance,
								instance.getString(R.string.bind_successed),
								-1);
						mToast.show();

						if (mAndroidJS.getHuodongBean() != null) {
							weiboTools.shareHuodong(instance,
									mAndroidJS.getHuodongBean(), weiboMap,
									mNotify, mHandler);
						}
					} else {
						SisterUtil.getToastInstance(instance, resultMsg, -1)
								.show();
					}
				} else {
					MobclickAgent.onEvent(instance, "weibo_bind",
							"tencent_faild");
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
				}
			} else if (msg.what == 929) {
				String jsonStr = (String) msg.obj;
				if (TextUtils.isEmpty(jsonStr)) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"qzone_faild");
					return;
				}
				try {
					time = Integer.parseInt(jsonStr);
				} catch (NumberFormatException e) {
				}
				if (time < 0) {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"qzone_faild");
					return;
				}
				HashMap<String, String> responseMap = JsonUtils
						.parseUser(jsonStr);
				if (responseMap != null && !responseMap.isEmpty()) {
					String result = responseMap
							.get("result");
					String resultMsg = responseMap
							.get("result_msg");
					if ("0".equals(result)) {
						MobclickAgent.onEvent(instance,
								"weibo_bind", "qzone_success");
						mPreference.edit().putString("id",
								responseMap.get("id")).putString("locallogin",
								"true").commit();
						// 绑定成功，返回微薄账户列表
						uid = mPreference.getString(
								"id", "");
						weiboDb.addWeibo(uid, responseMap);
						weiboMap = weiboTools
								.initWeiboMapData(uid);
						mToast = SisterUtil.getToastInstance(
								instance,
								instance.getString(R.string.bind_successed),
								-1);
						mToast.show();

						if (mAndroidJS.getHuodongBean() != null) {
							weiboTools.shareHuodong(instance,
									mAndroidJS.getHuodongBean(), weiboMap,
									mNotify, mHandler);
						}
					} else {
						SisterUtil.getToastInstance(instance, resultMsg, -1)
								.show();
					}
				} else {
					mToast = SisterUtil.getToastInstance(instance,
							instance.getString(R.string.bind_failed),
							-1);
					mToast.show();
					MobclickAgent.onEvent(instance, "weibo_bind",
							"qzone_faild");
				}
			}
		}

	};

	/**
	 * Downloads the game icon off the UI thread; any exception leaves mSharIconBitmap as it was.
	 */
	private void loadIconImage() {
		new Thread() {
			@Override
			public void run() {
				try {
					mSharIconBitmap = Common.getImgFromNet(
							GameInfo.getGameInfo().getIconUrl());
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Restarts this activity with the same intent, so the gameId and screen extras carry over; the
	 * zero transitions and the no-animation flag hide the switch.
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
	 * Runs once startGame has an engine instance; the inline steps give the order the engine setup
	 * follows.
	 */
	public void onCreateGameEngine() {
		// 需要先设置options.
		callSetGameOptions();
		// loading 界面.
		callSetLoadingView();
		// engine前的准备工作.
		callInitRuntime();
		// 显示engine线程的画面,注意在setLoadingView之后。
		callSetRuntimeView();
		// 设置sdk实例,如支付，分享等.
		callSetSdk();
	}

	private void callInitRuntime() {
		EgretReflectUtils.initRuntime(gameEngine, this);
	}

	private void callSetGameOptions() {
		// Options come from GameConfiguration, which setGameScreen has already told about a
		// landscape orientation.
		HashMap<String, Object> options = gameConf.getOptions();

		EgretReflectUtils.setOptions(gameEngine, options);
	}

	private void callSetLoadingView() {
		EgretReflectUtils.setLoadingView(gameEngine, new GameLoadingView(this));
	}

	private void callSetRuntimeView() {
		// The engine view goes in first and the floating menu second, so the menu draws above the
		// game; the main layout then replaces the loading view.
		mMainLayout = new RelativeLayout(this);
		frameLayout = EgretReflectUtils.getRuntimeView(gameEngine);
		mMainLayout.addView(frameLayout);
		// Adding the menu is guarded, so a failure there, for instance when ShowMenuButtons has
		// not created it, still lets the content view be set.
		try {
			mMainLayout.addView(mMenuButtonLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setContentView(mMainLayout);
	}

	private void callSetSdk() {
		// Registers plugin handlers under "user", "iap", "app", "share" and "social"; only the
		// login handler receives the activity and engine.
		EgretReflectUtils.registerPlugin(gameEngine, "user",
				new NestLoginImpl(this, gameEngine));
		EgretReflectUtils.registerPlugin(gameEngine, "iap", new NestPayImpl());
		EgretReflectUtils.registerPlugin(gameEngine, "app", new NestAppImpl());
		EgretReflectUtils.registerPlugin(gameEngine, "share", new NestShareImpl());
		EgretReflectUtils.registerPlugin(gameEngine, "social", new NestSocialImpl());
	}

	private void setGameScreen() {
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String screen = getIntent().getStringExtra("screen");

		// Only the extra "1" selects landscape, and only then is the game configuration updated;
		// any other value or a missing extra gives portrait.
		if ("1".equals(screen)) {
			mIsLandscape = true;
			gameConf.setScreenOrientation("landscape");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			mIsLandscape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	private void createRuntimeLauncher() {
		// Launcher parameters come from RuntimeConfiguration, while the runtime root comes from
		// the game configuration.
		RuntimeConfiguration runtimeConf = RuntimeConfiguration.getInstance();
		int dev = runtimeConf.getDev();
		String spId = runtimeConf.getSpId();
		String appKey = runtimeConf.getAppKey();
		String runtimeRoot = gameConf.getRuntimeRoot();
		launcher = new EgretRuntimeLauncher(this, runtimeRoot, spId, appKey,
				dev);
		launcher.run(new EgretRuntimeLauncher.EgretRuntimeDownloadListener() {

			@Override
			public void onProgressTotal(final int currentByte,
					final int totalByte) {
				// Progress may arrive off the UI thread, so the view update is posted to it.
				instance.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						runtimeLoadingView.updateProgressSum(currentByte,
								totalByte);
					}
				});
			}

			@Override
			public void onProgress(String name, int currentByte, int totalByte) {

			}

			@Override
			public void onError(final String name) {
				LogUtil.e(TAG, name);
				// On error the simulated progress stops and the message is shown as a long toast.
				instance.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mTimer != null)
							mTimer.cancel();
						Toast.makeText(instance, name, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onSuccess(Class<?> engineClass) {
				startGame(engineClass);
			}
		});

	}

	/**
	 * Each part is null-checked and cleared, so the calls from the menu, back key, reset and
	 * onDestroy stop each piece at most once.
	 */
	private void exitGameEngine() {
		if (launcher != null) {
			launcher.stop();
			launcher = null;
		}
		if (gameEngine != null) {
			EgretReflectUtils.onStop(gameEngine);
			gameEngine = null;
		}
		mSharIconBitmap = null;
	}

	private void startGame(Class<?> engineClass) {
		// Stops the simulated progress before instantiating. A null class or a failing newInstance
		// returns without setting up the engine, which leaves the loading view on screen.
		if (mTimer != null)
			mTimer.cancel();
		if (engineClass != null) {
			gameEngineClass = engineClass;
			try {
				gameEngine = gameEngineClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			onCreateGameEngine();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		EgretReflectUtils.onResume(gameEngine);
	}

	@Override
	protected void onPause() {
		super.onPause();

		EgretReflectUtils.onPause(gameEngine);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null)
			mTimer.cancel();
		exitGameEngine();
		// A reloaded activity runs onCreate and can replace the static dialog before the old
		// activity is destroyed; this check keeps the old activity from stopping and nulling the
		// new one's dialog.
		if (instance == this) {
			if (mHomeWebView != null) {
				mHomeWebView.loadUrl("javascript:shortcutstop()");
			}
			mHomeWebView = null;
		}
		System.gc();
		LogUtil.i(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes an open menu first and otherwise exits, while other
		// keys get the default handling.
		boolean result = true;
		LogUtil.i(TAG, "onKeyDown");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mMenuButtonLayout != null && mMenuButtonLayout.isClicked()) {
				mMenuButtonLayout.closeMenu();

			} else {
				exitGameEngine();
				finish();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	public void ShowMenuButtons(String menuItems) {
		mMenuButtonLayout = new MenuButtonLayout(this);
		Display display = getWindowManager().getDefaultDisplay();
		// The button size is 40dp converted to pixels for this display.
		int btnSize = DensityUtil.dpToPx(this, 40);
		String oldPos = preferences.getString("runtimeButtonLocation", "");
		float h_rate = 0;
		int x = 0;
		// With no saved position the rate is height divided by button size, computed in integers
		// before widening. A 1920-pixel display with 120-pixel buttons gives 16, so y = 1920 / 16
		// = 120.
		if (oldPos.equals("")) {
			h_rate = display.getHeight() / btnSize;
		} else {
			// A saved value has the form "x,rate"; if parsing fails, values already parsed stay
			// and the rest keep their defaults.
			String[] pos = oldPos.split(",");
			try {
				x = Integer.parseInt(pos[0]);
				h_rate = Float.parseFloat(pos[1]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// The button snaps to an edge. A saved x at or below 0 puts it at the left, and a positive
		// x puts it at width minus half a button, e.g. 1080 - 60 = 1020.
		if (x <= 0) {
			x = 0;
		} else {
			x = display.getWidth() - btnSize / 2;
		}
		int y = 0;
		// A zero rate leaves y at the top instead of dividing by zero.
		if(h_rate != 0)
			y = (int) (display.getHeight() / h_rate);

		mMenuButtonLayout.init(btnSize, btnSize, x, y, display.getWidth(),
				display.getHeight(), editor);
		mMenuButtonLayout.setListener(this);
		// The menu stays hidden unless menuItems is non-empty.
		mMenuButtonLayout.setVisibility(View.GONE);
		if (menuItems != null && !menuItems.equals("")) {
			mMenuButtonLayout.UpdateMenuButtons(menuItems);
			mMenuButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWeiboException(WeiboException exception) {
	}

	@Override
	public void onError(WeiboDialogError error) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle values) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 136 triggers a full reset: the engine is torn down and the activity
		// reloaded.
		if (requestCode == 136) {
			reSetGame();
		}
	}

	public void reSetGame() {
		exitGameEngine();
		reloadActiviy();
	}

	private void setTimerTask() {
		// The first tick comes after 200 ms and then every 200 ms, so after 2 seconds the view
		// shows 10. The count reaches 99 after about 20 seconds and stays capped there until the
		// timer is cancelled.
		mTimer.schedule(new TimerTask() {
			int count = 0;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				if (++count <= 99)
					msg.obj = count;
				else
					msg.obj = 99;
				doActionHandler.sendMessage(msg);
			}
		}, 200, 200);

	}
}
