/*
 * Downloads and loads one game plugin for a PluginProxy and reports the outcome back to it.
 * LoadGamePlugin creates a DownloadProxy and calls prepare on it. The proxy then calls back
 * through the IDownloadSessionListener methods here. When the download starts, the loading view is
 * shown and the download runs on a worker thread. Progress, start and result events go to the show
 * module and the outer listener. On a result, the jar in the plugin directory is loaded through a
 * cached DexClassLoader and its entry class is built by reflection. The instance, or a failure, is
 * sent to the PluginProxy as a message.
 */
package com.minovan.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.minovan.download.DownloadProxy;
import com.minovan.download.IDownloadSessionListener;
import com.minovan.ilayaplugin.IPlugin;
import com.minovan.util.ILayaShowModule;
import com.selnevel.utils.Common;
import com.selnevel.utils.FileUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PluginPlayer implements IDownloadSessionListener{

	/**
	 * Static, so loaders outlive any one PluginPlayer. Keyed by full jar path; onPrepareFinished
	 * drops an entry when installing from it fails, so a later attempt builds a new loader.
	 */
	private static Map<String,DexClassLoader> mClassLoaderCache = new HashMap<String, DexClassLoader>();

	private Context m_context = null; 
	private String m_JarPath;
	private String m_SoPath;
	private PluginProxy m_proxy= null;
	private PluginInfo m_pluginInfo = null;
	/**
	 * Set before the view is actually shown, since the show may still be waiting on the main
	 * thread. This keeps a second onDownloadStart from starting a second show and download thread.
	 */
	private boolean isLoadingViewShow =false;
	private Handler mHandlerOnUi = null;
	private boolean isDownloadingGamePluginFailed = false;

	private int hasDownloadSize = 0;

	/**
	 * True from LoadGamePlugin until onPrepareFinished; while it is set, further LoadGamePlugin
	 * calls do nothing.
	 */
	private boolean m_isDownloading = false;
	private PluginProgressDialog m_loadingDialog = null;

	private DownloadProxy m_downloadProxy = null;
	private ILayaShowModule m_webChromeClient;
	private IDownloadSessionListener mDownloadLis = null;

	public PluginPlayer(Context context, PluginProxy proxy, ILayaShowModule webChromeClient, IDownloadSessionListener lis) {
		m_context = context;
		m_proxy = proxy;
		m_webChromeClient = webChromeClient;
		mDownloadLis = lis;
	}

	/**
	 * Reached only on the main thread via onDownloadProgress; the percent goes to both the show
	 * module and the outer listener.
	 */
	private void _onDownloadProgress(String pluginName, float precent) {
		if (m_webChromeClient != null) {
			m_webChromeClient.onLoadingProgress(precent);
		}
		if (mDownloadLis != null) {
			mDownloadLis.onDownloadProgress(pluginName, precent);
		}
	}

	/**
	 * Depends on m_pluginInfo, which LoadGamePlugin sets. The plugin directory is the
	 * optimized-output directory and no native library path is given. The parent is this class's
	 * loader, so parent-first lookup makes shared types such as IPlugin resolve to the same
	 * classes on both sides.
	 */
	private DexClassLoader getDexClassLoader(Context ctx, String pluginName){
		
		DexClassLoader mDexClassLoader  = mClassLoaderCache.get(pluginName);

		if(mDexClassLoader == null){
			if (Common.DEBUG){
				LogUtil.d("PluginManager", "getDexClassLoader---pluginName:"+pluginName);
			}
			
			mDexClassLoader = new DexClassLoader(pluginName, FileUtils.getPluginDir(m_context ,m_pluginInfo.getName()), null,
					getClass().getClassLoader());
			if(mDexClassLoader!=null){
				mClassLoaderCache.put(pluginName, mDexClassLoader);
			}
		}

		return mDexClassLoader;

	}

	private void hiddenLoadingViewImpl() {
		isLoadingViewShow = false;
		m_webChromeClient.onHideLoadingView();
	}

	/**
	 * Lazily creates a main-looper handler and always posts, even from the main thread; callers
	 * check the current looper themselves to run inline.
	 */
	private void runOnUiThread(Runnable action) {
		if (mHandlerOnUi == null) {
			mHandlerOnUi = new Handler(Looper.getMainLooper());
		}
		mHandlerOnUi.post(action);
	}

	private void setGamePluginSize(PluginInfo plugin, long size) {
		if (Common.DEBUG){
			LogUtil.d("PluginManager", "PluginManager.setGamePluginSize total size："+size);
		}
		plugin.setSize(size);
	}

	private void showLoadingView() {
		isLoadingViewShow = true;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showLoadingViewImpl() ;
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingViewImpl();
				}

			});
		}
	}

	/**
	 * Runs on the worker thread that PluginProxy.start creates. The plugin size is read up front.
	 * prepare then reports back through the listener callbacks, where onDownloadStart leads to the
	 * actual download.
	 */
	public void LoadGamePlugin(String engine) {
		if (Common.DEBUG){
			LogUtil.d("PluginManager", "PluginManager.LoadPlugin engine name："+engine);
		}
		if(!m_isDownloading){
			hasDownloadSize = 0;
			m_pluginInfo = new PluginInfo(engine);
			m_downloadProxy = new DownloadProxy(m_context, engine);
			long size =  m_downloadProxy.getPluginSize();
			setGamePluginSize(m_pluginInfo, size);
			m_isDownloading = true;
			m_downloadProxy.prepare(this);
		}
	}
	
	/**
	 * Hides the loading view first, then cancels. ResumeBackgroundDownload is posted to the main
	 * thread only when the cancel callback fires, so it never runs before the cancellation is
	 * reported.
	 */
	public void exit() {
		hiddenLoadingView();
		if(m_downloadProxy != null){
			m_downloadProxy.CancelDownload(true, new ValueCallback<Boolean>() {
	
				@Override
				public void onReceiveValue(Boolean value) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LayaPluginManager.getInstance().ResumeBackgroundDownload();
						}
					});
				}
			});
		}
	}

	public String getSoPath(){
		return m_SoPath;
	}

	/**
	 * Does nothing unless a show module exists and the view is flagged as shown; otherwise it hops
	 * to the main thread the same way showLoadingView does.
	 */
	public void hiddenLoadingView() {
		if(null != m_webChromeClient && isLoadingViewShow) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
					hiddenLoadingViewImpl();
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hiddenLoadingViewImpl();
					}

				});
			}

		}
	}

	/**
	 * Returns null instead of throwing when anything fails, such as a missing class, no suitable
	 * constructor, or an instance that is not an IPlugin. onPrepareFinished treats null as an
	 * install failure.
	 */
	@SuppressLint("NewApi")
	public IPlugin installGamePlugin(String path) {
		IPlugin mPluginInstance = null;
		try{
			JsConfig.getInstance().getPluginJsInfo(m_pluginInfo.getName());
			DexClassLoader mDexClassLoader	=  getDexClassLoader(m_context,path);
			String reflectClass = LayaPluginManager.getInstance().getReflectClass(m_pluginInfo.getName());
			if (Common.DEBUG){
				LogUtil.d("PluginManager", "PluginManager.installPlugin plugin:"+path+" reflect class = " + reflectClass);
			}

			Class<?>  pluginClass = mDexClassLoader.loadClass(reflectClass);
			// The entry class must expose a public constructor taking exactly one Context, which
			// receives m_context.
			Constructor<?> 	 constructor = pluginClass.getConstructor(new Class[] {Context.class});
			mPluginInstance  = (IPlugin) constructor.newInstance(new Object[] { m_context });

		}  catch (Exception e) {
			if (Common.DEBUG){
				LogUtil.d("PluginManager", "Exception:"+e.getMessage());
			}
			e.printStackTrace();
		}
		return mPluginInstance;
	}
	
	@Override
	public void onDownloadProgress(final String pluginName, final float precent) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			_onDownloadProgress(pluginName, precent);
		}else{
			runOnUiThread(new Runnable() {
				public void run() {
					_onDownloadProgress(pluginName, precent);
				}
			});
		}
	}
		
	//no use
	@Override
	public void onDownloadProgress(String pluginName, long downloadedSize, long totalSize) {
	}

	/**
	 * Passes zero status and error code to onPrepareFinished whatever result holds, so the install
	 * branch runs, and the outer listener hears the result only afterwards.
	 */
	@Override
	public void onDownloadResult(String pluginName, int result) {
		onPrepareFinished(0, 0);
		if (mDownloadLis != null) {
			mDownloadLis.onDownloadResult(pluginName, result);
		}
	}

	//no use
	@Override
	public void onPause(String pluginName) {
	}

	@Override
	public void onDownloadStart(String pluginName) {
		if(!isLoadingViewShow){
			showLoadingView();
		}
		if (mDownloadLis != null) {
			mDownloadLis.onDownloadStart(pluginName);
		}
	}

	/**
	 * Reaches the outer listener on the main thread, inline when already there and posted
	 * otherwise.
	 */
	@Override
	public void onNoEnoughSpace() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mDownloadLis.onNoEnoughSpace();	
		}else{
			runOnUiThread(new Runnable() {
				public void run() {
					mDownloadLis.onNoEnoughSpace();	
				}
			});
		}
		
	}
	
	/**
	 * Clears m_isDownloading first so a new load can begin. A nonzero error code only hides the
	 * loading view. A zero code installs m_JarPath plus the init jar name and sends
	 * MSG_PLUGIN_SUCESSED or MSG_PLUGIN_FALIED to the proxy.
	 */
	public void onPrepareFinished(int status, int errorCode) {
		if (Common.DEBUG){
			LogUtil.d("PluginManager", "PluginManager.onPrepareFinished status="+status+"errorCode="+errorCode);
		}
		
		m_isDownloading =false;
		if(errorCode   != 0){
			isDownloadingGamePluginFailed = true;
			hiddenLoadingView();
		}else{
			setJarSoPath(FileUtils.getPluginDir(m_context ,m_pluginInfo.getName()));
			String jarName = m_JarPath+m_pluginInfo.getinitJarName();
			IPlugin plugin = installGamePlugin(jarName) ;
			if (plugin == null)
			{
				if (Common.DEBUG){
					LogUtil.d("PluginManager", "installPlugin failed");
				}
				mClassLoaderCache.remove(jarName);
				m_proxy.dispatchMessage(PluginProxy.MSG_PLUGIN_FALIED, null);
				hiddenLoadingView();
			}else{
				m_proxy.dispatchMessage(PluginProxy.MSG_PLUGIN_SUCESSED, plugin);
				hiddenLoadingView();
			}
		}
		
	}

	public void prepareDownload() {
		m_downloadProxy.prepareDownload(this);
	}
	/**
	 * Jar and native-library lookups share the plugin directory; onPrepareFinished appends the jar
	 * name directly onto this string.
	 */
	public void setJarSoPath(String path) {
		m_JarPath  = path;
		m_SoPath  = path;
	}

	/**
	 * Runs on the main thread, so prepareDownload is moved to a new thread. Any exception it
	 * throws is printed and swallowed there.
	 */
	public void showLoadingViewImpl() {
		m_webChromeClient.onShowLoadingView();

		Runnable download = new Runnable() {
			public void run() {
				try {
					prepareDownload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Thread downloadTask = new Thread(download);
		downloadTask.start();
	}
}
