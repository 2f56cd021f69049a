/*
 * Facade a host uses to run a plugin. initialize builds a LayaShowModule from the activity,
 * loading view, listener and game id, then a PluginProxy over it with this object as the third
 * argument. Setters, Start and the life-cycle methods forward to the PluginProxy. Download
 * callbacks either resume background downloading or pass low-space to the host listener.
 * initialize must run first, since the forwarding methods use the proxy and show module without
 * null checks.
 */
package com.minovan.plugin;

import android.app.Activity;
import android.content.res.Configuration;

import com.minovan.download.IDownloadSessionListener;
import com.minovan.iexternalinterface.ILoadingView;
import com.minovan.iexternalinterface.IPluginListener;
import com.selnevel.ibridge.IExternalRuntimeProxy;

public class SelneVelPlugin implements ISelneVelPlugin, IDownloadSessionListener, ILifeCycle{
	private PluginProxy m_pluginProxy = null;

	private LayaShowModule m_webchromeClient = null;

	@Override
	public void onDownloadStart(String gameId) {
	}
	@Override
	public void onDownloadProgress(String gameId, long currentLength,long totalLength) {
	}
	@Override
	public void onDownloadProgress(String gameId, float itemwt) {
	}
	
	@Override
	public void onDownloadResult(String gameId, int errorCode) {
		// Any result, success or failure, resumes background downloads through LayaPluginManager.
		LayaPluginManager.getInstance().ResumeBackgroundDownload();
	}
	@Override
	public void onNoEnoughSpace()
	{
		// Reaches the host's IPluginListener through the show module.
		m_webchromeClient.getPluginListener().onNoEnoughSpace();
	}

	@Override
	public void onPause(String gameId) {

	}

	@Override
	public void SetFullScreen(boolean value) {
		m_pluginProxy.setFullScreen(value);
	}

	@Override
	public void SetScreenOrientation(String value) {
		m_pluginProxy.setScreenOrientation(value);
	}

	@Override
	public void SetOption(String key, String value) {
		m_pluginProxy.setOption(key, value);
	}

	@Override
    public void SetExternalPorxy(IExternalRuntimeProxy value) {
		m_pluginProxy.SetExternalRuntimeProxy(value);
	}

	@Override
	public void Start(String gameId) {
		m_pluginProxy.start(gameId);
	}

    @Override
    public void HideResourceLoadingView() {
        // Only this method tolerates a call before initialize.
        if(m_webchromeClient!=null) {
            m_webchromeClient.onHideLoadingView();
        }
    }

	/**
	 * 初始化插件,这个如果不调用程序是起不来的
	 * @param activity 当前Activity
	 * @param loadingView 实现loadingview回调,包括进入 进度条 以及结束的方法
     * @param pluginListener 相关回调,有进入的InternalPorxy供外部调用
     *  @param gameId 游戏Id
	 */
	public boolean initialize(Activity activity, ILoadingView loadingView,IPluginListener pluginListener,String gameId) {
		m_webchromeClient = new LayaShowModule(activity, loadingView,pluginListener,gameId);
		m_pluginProxy = new PluginProxy(activity, m_webchromeClient,this);
        // Always returns true.
        return true;
	}

	@Override
	public void onPause() {
		m_pluginProxy.onPause();
	}

	@Override
	public void onResume() {
		m_pluginProxy.onResume();
	}

	@Override
	public void onDestroy() {
		// Destroy maps to exit on the proxy.
		m_pluginProxy.exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        m_pluginProxy.onConfigurationChanged(newConfig);
	}
}
