/*
 * Hosts one game plugin at a time. start debounces repeated calls, creates a PluginPlayer and
 * loads on a background thread. As a Handler, this object receives the success message on its own
 * looper and startGameEngine then configures, initializes and shows the plugin's view. As an
 * IPluginRuntimeProxy, it lets the running plugin ask for library and cache paths and stop itself.
 * It forwards platform calls such as Login, Pay and Share to an external runtime proxy on the main
 * thread. Options set before start are buffered and applied before init, and static helpers check
 * and delete per-engine cache directories.
 */
package com.minovan.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.minovan.download.IDownloadSessionListener;
import com.minovan.ilayaplugin.IPlugin;
import com.minovan.ilayaplugin.IPluginRuntimeProxy;
import com.minovan.util.ILayaShowModule;
import com.minovan.util.statistics.StatisticalEventMgr;
import com.selnevel.ibridge.IExternalRuntimeProxy;
import com.selnevel.utils.Common;
import com.selnevel.utils.FileUtils;
import com.selnevel.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

public class PluginProxy extends Handler implements IPluginRuntimeProxy
{
	private static String Tag = "PluginProxy";
	//系统缓存路径
	private static String _layaSystemCache = "/data/data/com.demo.laya/files/game_cache/";

	/**
	 * Static and created lazily, so all instances share one main-thread handler; it is separate
	 * from this object, which is itself a Handler.
	 */
	private static Handler mHandlerOnUi = null;
	/**
	 * Codes PluginPlayer sends through dispatchMessage; handleMessage acts only on
	 * MSG_PLUGIN_SUCESSED.
	 */
	public final static int MSG_PLUGIN_SUCESSED = 100;
	public final static int MSG_PLUGIN_FALIED = 102;

	/**
	 * Computed once when the class loads, from the external storage root, and ends with a
	 * separator so engine and scene names can be appended.
	 */
	private static final String mGameCacheDirInSdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game_cache/";

	private Context m_context = null;
	private ILayaShowModule m_webChromeClient = null;
	/**
	 * Time of the last start call, whether it was accepted or rejected; see start.
	 */
	private long mCallStartTime = 0;

	private View m_View = null;

	/**
	 * Set by start for one load; startGameEngine clears it once the plugin is shown, and onStop
	 * exits and clears it.
	 */
	private PluginPlayer m_pluginMgr = null;
	/**
	 * Kept so laya_get_value can still answer SoPath after m_pluginMgr is cleared.
	 */
	private String m_soPath = null;
	private IPlugin m_GamePlugin = null;
	private String m_pluginName;
	private boolean isGameRunning = false;
	private boolean isPause = false;
	//开放给外面设置的参数配置
	private HashMap<String, String> m_OptionHashMap = null;
	/**
	 * Stays -1 until setScreenOrientation runs; passed along with the view to onShowPluginView.
	 */
	private int m_ScreenOrientation = -1;
	private Boolean m_isFullScreen = true;
	private IExternalRuntimeProxy mExternalProxy = null;

	public static String s_sGameUrl;  //游戏url
	public static String s_sGameId;  //游戏id

	private IDownloadSessionListener mDownloadLis = null;

	/**
	 * The implicit no-arg Handler constructor binds this object to the constructing thread's
	 * looper, so that thread needs one and handleMessage runs there. The constructor also replaces
	 * the static system cache path shared by all instances and static helpers. Static calls made
	 * before any construction use the initial value.
	 */
	public PluginProxy(Context ctx, ILayaShowModule webChromeClient, IDownloadSessionListener downloadlis) {
		m_context = ctx;
		m_webChromeClient = webChromeClient;
		mDownloadLis = downloadlis;

		//缓存路径
		_layaSystemCache = ctx.getCacheDir().getAbsolutePath()+File.separator;

	}

	/**
	 * Returns true when either location holds a non-empty directory, checking external storage
	 * first. For engine "e" and scene "s" it checks game_cache/e/s under external storage, then
	 * e/s under the system cache. A plain file or an empty directory counts as absent.
	 */
	public static boolean cacheExist(String engineName, String scene) {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.cacheExist name=" + engineName + "  dir=" + scene);
		}
		File file = new File(mGameCacheDirInSdcard+engineName+File.separator+scene);
		if (file.exists() && file.isDirectory()) {
			File[] f = file.listFiles();
			if (f != null && f.length!=0) {
				if (Common.DEBUG) {
					LogUtil.d(Tag, "PluginProxy.cacheExist cache in sdcard");
				}

				return true;
			}
		}

		file = new File(_layaSystemCache+engineName+File.separator+scene);
		if (file.exists() && file.isDirectory()) {
			File[] f = file.listFiles();
			if (f != null && f.length != 0) {
				if (Common.DEBUG) {
					LogUtil.d(Tag, "PluginProxy.cacheExist cache in data");
				}

				return true;
			}
		}
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.cacheExist return false");
		}
		return false;
	}

	/**
	 * The system root here is whatever the most recent construction set.
	 */
	public static void deleteAllCache() {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.deleteAllCache");
		}
		FileUtils.delAllFile(mGameCacheDirInSdcard);

		FileUtils.delAllFile(_layaSystemCache);
	}

	public static void deleteCache(String name, String scene) {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.deleteCache engine name=" + name + "  dir=" + scene);
		}
		FileUtils.delAllFile(mGameCacheDirInSdcard+name+File.separator+scene);
		FileUtils.delAllFile(_layaSystemCache+name+File.separator+scene);
	}

	/**
	 * Runs inline on the main thread and is posted otherwise; onShowCustomView follows the same
	 * pattern.
	 */
	private void onHideCustomView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onHideCustomViewImpl() ;
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onHideCustomViewImpl();
				}

			});
		}
	}

	private void onHideCustomViewImpl() {
		m_webChromeClient.onHidePluginView();
	}

	private void onShowCustomView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onShowCustomViewImpl() ;
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onShowCustomViewImpl();
				}

			});
		}
	}

	private void onShowCustomViewImpl() {
		m_webChromeClient.onShowPluginView(m_View, m_ScreenOrientation, m_isFullScreen, m_GamePlugin);
	}

	/**
	 * Steps in order: mark not running and drop the view, exit the player, notify the plugin, hide
	 * the view. A throwing step skips the ones after it. m_GamePlugin is cleared outside the try,
	 * so the reference is always dropped.
	 */
	private void onStop()
	{
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.onStop");
		}
		try {
			isGameRunning = false;
			m_View = null;
			if (m_pluginMgr != null){
				m_pluginMgr.exit();
			}
			m_pluginMgr = null;
			if (m_GamePlugin != null) {
				m_GamePlugin.game_plugin_onStop();
			}
			onHideCustomView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_GamePlugin = null;

	}

	private void runOnUiThread(Runnable action) {
		if (mHandlerOnUi == null) {
			mHandlerOnUi = new Handler(Looper.getMainLooper());
		}
		mHandlerOnUi.post(action);
	}

	/**
	 * Starts the plugin only if the so path is non-null, at least two characters long, and a
	 * directory holding a file whose name contains ".so". Otherwise the plugin stays assigned but
	 * nothing is shown. The path is also cached in m_soPath.
	 */
	private void startGameEngine() {
		try {
			String mSoPath  = m_soPath = m_pluginMgr.getSoPath();
			boolean isSo  = false;
			if (mSoPath != null &&   mSoPath.length()>=2){
				File file = new File(mSoPath);
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						String p = files[i].getName();
						if(p.contains(".so")){
							isSo =true;
							break;
						}
					}
				}
				if (isSo == true){
					// Order matters: the runtime proxy first, then the buffered options, then
					// init. The view is fetched and shown only after init.
					m_GamePlugin.game_plugin_set_runtime_proxy(this);

					if (m_OptionHashMap != null) {
						//先设置option
						Iterator<Entry<String, String>> iterator = m_OptionHashMap.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							m_GamePlugin.game_plugin_set_option(entry.getKey(), entry.getValue());
						}
						// Cleared so the options apply to this start only; a later run must set
						// them again.
						m_OptionHashMap.clear();
					}
					//再初始化
					m_GamePlugin.game_plugin_init();
					m_View = m_GamePlugin.game_plugin_get_view();
					onShowCustomView();
					// Once shown, the player is no longer needed; laya_get_value then falls back
					// to m_soPath.
					m_pluginMgr = null;

					//埋点：开始启动游戏
					StatisticalEventMgr.getInstance().SetArgument("StartGESUS",
							System.currentTimeMillis(),
							PluginProxy.s_sGameId,
							StatisticalEventMgr.ActExtType.EXT_OPEN_GAME);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the other platform calls below, this posts to the main thread and quietly does nothing
	 * when no external proxy is set. The callback is handed over unchanged, so replies come from
	 * the external proxy.
	 */
	@Override
	public void GetFriendsList(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.GetFriendsList(jsonObj, callback);
				}

			});

		}
	}

	public String GetPluginName(){
		return m_pluginName;
	}

	/**
	 * The debug log calls jsonObj.toString(), so jsonObj must be non-null when Common.DEBUG is on.
	 */
	@Override
	public void Login(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (Common.DEBUG) {
			LogUtil.e("LayaPluginManager_Proxy", "Login = "+ jsonObj.toString()+" mExternalProxy = "+mExternalProxy);
		}
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.Login(jsonObj, callback);
				}

			});

		}
	}

	@Override
	public void Logout(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.Logout(jsonObj, callback);
				}

			});

		}
	}

	@Override
	public void OpenBBS(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.OpenBBS(jsonObj, callback);
				}

			});

		}
	}

	@Override
	public void Pay(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.Pay(jsonObj, callback);
				}

			});

		}
	}

	@Override
	public void PushIcon(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.PushIcon(jsonObj, callback);
				}

			});

		}

	}

	@Override
	public void SendMessageToPlatform(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.SendMessageToPlatform(jsonObj, callback);
				}

			});

		}

	}
	public void SetExternalRuntimeProxy(IExternalRuntimeProxy p) {
		mExternalProxy = p;
	}

	@Override
	public void Share(final JSONObject jsonObj, final ValueCallback<JSONObject> callback) {
		if (mExternalProxy != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExternalProxy.Share(jsonObj, callback);
				}

			});

		}
	}

	/**
	 * sendMessage queues onto this handler's looper, so handleMessage runs there even when called
	 * from a download or worker thread.
	 */
	public void dispatchMessage(int msg, Object param) {
		Message m = this.obtainMessage(msg);
		m.obj = param;
		this.sendMessage(m);
	}

	public void exit() {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.exit");
		}
		onStop();
	}

	/**
	 * MSG_PLUGIN_FALIED and any other code fall through with no action.
	 */
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case MSG_PLUGIN_SUCESSED:
				m_GamePlugin =  (IPlugin)msg.obj;
				startGameEngine();
				break;
		}
	}

	/**
	 * Returns -1 with no plugin, 1 when the plugin consumes the key, and 0 otherwise.
	 */
	public int intercept_key(int code) {
		return m_GamePlugin == null ? -1 : m_GamePlugin.game_plugin_intercept_key(code) ? 1 : 0;
	}

	public boolean isGameRunning() {
		return isGameRunning;
	}

	/**
	 * Keys match case-insensitively, and SoPath and LibDir share one answer. During loading that
	 * is the live player's path; afterwards it is the cached one. For plugin name "p", CacheDir
	 * gives the system cache plus "p" and a separator. Unknown keys return null.
	 */
	@Override
	public Object laya_get_value(String key) {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "laya_get_value key="+ key);
		}
		String result =null;
		if (key.equalsIgnoreCase("SoPath") || key.equalsIgnoreCase("LibDir")) {
			result  = m_pluginMgr != null ? m_pluginMgr.getSoPath() : m_soPath;
		} else if (key.equalsIgnoreCase("CacheDirInSdcard")) {
			result  = mGameCacheDirInSdcard + m_pluginName +  File.separator;
		} else if (key.equalsIgnoreCase("CacheDir")) {
			result  = _layaSystemCache + m_pluginName + File.separator;
		}
		return result;
	}

	/**
	 * Always returns null, and laya_set_value always returns false.
	 */
	@Override
	public Object laya_invoke_Method(String Method, Bundle args) {
		return null;
	}

	@Override
	public boolean laya_set_value(String key, Object val) {
		return false;
	}

	/**
	 * A stop requested by the plugin runs the same teardown as exit, including calling the
	 * plugin's own onStop.
	 */
	@Override
	public void laya_stop_game_engine() {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "laya_stop_game_engine");
		}
		onStop();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(m_GamePlugin != null){
			m_GamePlugin.game_plugin_configonChanged(newConfig);
		}
	}

	/**
	 * isPause is set only when a plugin exists, so onResume resumes only a plugin this method
	 * actually paused.
	 */
	public void onPause() {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.onPause");
		}
		if (m_GamePlugin != null) {
			m_GamePlugin.game_plugin_onPause();
			isPause = true;
		}
	}

	public void onResume() {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.onResume");
		}
		if (m_GamePlugin != null && isPause == true) {
			m_GamePlugin.game_plugin_onResume();
			isPause = false;
		}
	}

	public void setFullScreen(boolean isFullScreen){
		//这个是用于 设置引擎全屏
		m_isFullScreen = isFullScreen;
	}

	/**
	 * Options are buffered until startGameEngine, and a repeated key overwrites the earlier value.
	 * gameUrl and gameId are also copied to the statics; gameId tags the start-game statistics
	 * event.
	 */
	public void setOption(String k, String v)
	{
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.setOption key="+k+"  value="+v);
		}
		if ("gameUrl".equals(k)){
			s_sGameUrl = v;
		} else if ("gameId".equals(k)){
			s_sGameId = v;
		}

		if (m_OptionHashMap == null) {
			m_OptionHashMap = new HashMap<String, String>();
		}
		m_OptionHashMap.put(k, v);
	}

	/**
	 * Any value other than "portrait" yields 0.
	 */
	public void setScreenOrientation(String dir) {
		if (Common.DEBUG) {
			LogUtil.d(Tag, "PluginProxy.setScreenOrientation");
		}
		m_ScreenOrientation = 0;
		//用于 设置当前屏幕的 横竖屏
		if (dir.equals("portrait")) {
			m_ScreenOrientation = 1;
		} else if (dir.equals("landscape")) {
			m_ScreenOrientation = 0;
		}
	}

	/**
	 * isGameRunning turns true as soon as a call is accepted, before the plugin has loaded.
	 */
	public void start(final String pluginName) {
		//防止两次连续点击
		long currentTime = System.currentTimeMillis();
		// Rejected calls also refresh the timestamp. With calls at 0, 800 and 1600 ms, only the
		// first runs: 800 is within 1000 of 0, and 1600 is within 1000 of 800.
		if (currentTime - mCallStartTime <= 1000) {
			if (Common.DEBUG) {
				LogUtil.d(Tag, "PluginProxy.start: double click button");
			}
			mCallStartTime = currentTime;
			return;
		}
		mCallStartTime = currentTime;

		m_pluginName = pluginName;
		// Each accepted start gets a new player; LoadGamePlugin runs on a new thread, where it
		// builds the DownloadProxy and reads the plugin size.
		m_pluginMgr = new PluginPlayer(m_context, this, m_webChromeClient, mDownloadLis);
		new Thread(new Runnable() {
			public void run() {
				m_pluginMgr.LoadGamePlugin(pluginName);
			}

		}).start();

		isGameRunning = true;
	}



}
