/*
 * Queues plugins for background download and fetches them one at a time, each through its own
 * DownloadProxy, with this object as every proxy's session listener. PushDownloadList registers a
 * plugin. BackDownload picks the first unfinished entry and calls prepare on its proxy, and
 * onDownloadStart answers by calling prepareDownload on the matching proxy. onDownloadResult marks
 * that entry done and prepares the next unfinished one on a new thread. setContext must come
 * before PushDownloadList, since each proxy is built with mContext.
 */
package com.minovan.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;

import com.minovan.download.DownloadProxy;
import com.minovan.download.IDownloadSessionListener;
import com.selnevel.utils.Common;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class BackgroundDownload implements IDownloadSessionListener{
	private Context mContext = null;
	
	/**
	 * Per-plugin entry holding its proxy and whether a download result has already arrived for it.
	 */
	private class BackDownloadST{
		public boolean bDownloadOK = false;
		DownloadProxy pDownloadProxy = null;
	}
	
	/**
	 * Keyed by plugin name. Since this is a HashMap, "first unfinished" below follows hash
	 * iteration order, not the order plugins were pushed.
	 */
	private Map<String , BackDownloadST> mBackgroundDownloadList = new HashMap<String, BackDownloadST>();
	private Vector<String> mAllPlugin = new Vector<String>();
	
	private static BackgroundDownload _instance = null;
	
	/**
	 * Proxy currently downloading. It is null before the first pick, after its result arrives with
	 * no unfinished entry left, or after onDownloadStart sees an empty queue.
	 */
	private DownloadProxy m_curBackgrounddownload = null;
	private boolean mIsStartDownload = false;
	
	/**
	 * Lazily creates the shared instance. After destroy, the next call builds a fresh one that has
	 * no context until setContext runs.
	 */
	public static BackgroundDownload getInstance() {
		if (_instance == null) {
			_instance = new BackgroundDownload();
		}
		return _instance;
	}
	
	public void AddPluginName(String plug_name)
	{
		mAllPlugin.add(plug_name);
	}
	
	public void setContext(Context cont)
	{
		mContext = cont;
	}
	
	/**
	 * Duplicate names and names without plugin JS info in JsConfig are ignored. The proxy is
	 * flagged as a background download before it is stored.
	 */
	public void PushDownloadList(String plugName)
	{
		if(mBackgroundDownloadList.containsKey(plugName)) return ;
		if(JsConfig.getInstance().getPluginJsInfo(plugName) == null) return ;//不是后台下载的游戏
		BackDownloadST bst = new BackDownloadST();
		bst.pDownloadProxy = new DownloadProxy(mContext, plugName);
		bst.pDownloadProxy.bIsBackDownload = true;
		mBackgroundDownloadList.put(plugName, bst);
	}
	
	public void BackDownload()
	{
		if(!mBackgroundDownloadList.isEmpty()){
			
			// The first call, or any call when no proxy is current, picks and prepares a proxy.
			// Other calls only resume the current one.
			if(!mIsStartDownload || null == m_curBackgrounddownload){
				mIsStartDownload = true;
				//拿出第一个未完成的
				Iterator<Map.Entry<String, BackDownloadST>> it = mBackgroundDownloadList.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, BackDownloadST> entry = (Map.Entry<String, BackDownloadST>) it.next();
					if(!entry.getValue().bDownloadOK)
					{
						m_curBackgrounddownload = entry.getValue().pDownloadProxy;
						break;
					}
				}
				// Stays null when every entry is already done, so nothing is prepared.
				if(null != m_curBackgrounddownload)
					m_curBackgrounddownload.prepare(BackgroundDownload.this);
			}else{
				ResumeBackgroundDownload();
			}
		}
	}
	
	/**
	 * Only posts an otherwise empty message with what = 1 to the given handler; the handler
	 * decides what it means.
	 */
	public void RefreshFileMD5(Handler handler)
	{
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	/**
	 * With no current proxy the callback is answered true at once. Otherwise the proxy's
	 * CancelDownload receives it.
	 */
	public void CancelBackgroundDownload(ValueCallback<Boolean> cancelcall)
	{
		//取消当前下载~
		if(null != m_curBackgrounddownload)
		{
			if (Common.DEBUG)
				LogUtil.d("", "mmmmmm BackgroundDownload CancelDownload  proxy = " + m_curBackgrounddownload);
			m_curBackgrounddownload.CancelDownload(false, cancelcall);
		}
		else
		{
			if(null != cancelcall)
				cancelcall.onReceiveValue(true);
		}
	}
	public void ResumeBackgroundDownload()
	{
		//启动后台下载
		if(null != m_curBackgrounddownload)
			m_curBackgrounddownload.prepare(this);
	}
	
	/**
	 * Called back after prepare. Finds the entry whose proxy carries this plugin name and tells
	 * that proxy to start downloading, with this listener.
	 */
	@Override
	public void onDownloadStart(String gameId) {
		if(!mBackgroundDownloadList.isEmpty()){
			Iterator<Map.Entry<String, BackDownloadST>> it = mBackgroundDownloadList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, BackDownloadST> entry = (Map.Entry<String, BackDownloadST>) it.next();
				DownloadProxy dp = entry.getValue().pDownloadProxy;
				if(gameId.equals(dp.GetPluginName()))
				{
					if (Common.DEBUG)
						LogUtil.d("", "mmmmmm BackgroundDownload onDownloadStart  proxy = " + dp);
					dp.prepareDownload(this);
					break;
				}
			}
		}
		else
			m_curBackgrounddownload = null;
	}
	@Override
	public void onDownloadProgress(String gameId, long currentLength, long totalLength) {
		//只有主流程可以显示进度
	}

	@Override
	public void onDownloadProgress(String gameId, float itemwt) {
		//只有主流程可以显示进度
	}
	
	
	/**
	 * Any errorCode, failure included, marks the plugin done, so neither this method nor
	 * BackDownload will pick it again.
	 */
	@Override
	public void onDownloadResult(String gameId, int errorCode) {
		//标记当前下载完成，再启动下一个未完成的
		if(null != m_curBackgrounddownload)
		{
			if (Common.DEBUG)
				LogUtil.d("", "mmmmmm BackgroundDownload onDownloadSuccessed  proxy = " + m_curBackgrounddownload);
			// Results for any plugin other than the current one are ignored.
			if(gameId.equals(m_curBackgrounddownload.GetPluginName()))
			{	
				BackDownloadST bstd = mBackgroundDownloadList.get(gameId);
				bstd.bDownloadOK = true;
				m_curBackgrounddownload = null;
				if(!mBackgroundDownloadList.isEmpty()){
					//拿出第一个未完成的
					Iterator<Map.Entry<String, BackDownloadST>> it = mBackgroundDownloadList.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, BackDownloadST> entry = (Map.Entry<String, BackDownloadST>) it.next();
						if(!entry.getValue().bDownloadOK)
						{
							m_curBackgrounddownload = entry.getValue().pDownloadProxy;
							break;
						}
					}
					if(null != m_curBackgrounddownload)
					{
						// prepare for the next proxy runs on a new thread rather than on the
						// thread that delivered this result.
						Thread th = new Thread() {
							@Override
							public void run() {
								m_curBackgrounddownload.prepare(BackgroundDownload.this);
							};
						};
						th.start();
					}
				}
			}
		}
	}

	@Override
	public void onPause(String gameId) {
		
	}
	/**
	 * Empties the queue and plugin list, forgets the current proxy and drops the singleton so
	 * getInstance builds a new one.
	 */
	public void destroy()
	{
		//全部销毁
		m_curBackgrounddownload = null;
		mAllPlugin.clear();
		mBackgroundDownloadList.clear();
		_instance = null;
	}
	
	@Override
	public void onNoEnoughSpace() {
	}
	
	
}
