package com.drararel.www.http;

import android.app.Activity;
import android.os.Process;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏页网络请求-代理类
 * 
 * 
 */
public class CollectAgent {
	/**
	 * Static, so it holds onto the most recently passed Activity for as long as the singleton lives.
	 */
	private static Activity mContext;
	private static CollectAgent collectAgent = null;
	private static OnDataCallback mOnDataCallback = null;

	private CollectAgent(Activity context) {
		mContext = context;
	}

	/**
	 * 实例化本类
	 * 
	 * @param context
	 * @param onDataCallback
	 * @return
	 */
	public static CollectAgent getInstance(Activity context,
			OnDataCallback onDataCallback) {
		// The Activity is replaced on every call, so requests run against the latest context.
		if (collectAgent == null) {
			collectAgent = new CollectAgent(context);
		}
		mContext = context;
		// The callback is replaced on every call, so all later requests, including ones from
		// earlier holders, report to the most recently passed callback.
		mOnDataCallback = onDataCallback;
		return collectAgent;
	}
	
	/**
	 * 收藏操作的网络同步
	 * @param operation
	 * @param uid
	 * @param collect_ids
	 * @param notifyId
	 */
	public void synchronizationCollectToServer(String operation,String uid,String collect_ids,int notifyId){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c","bookmark"));
		list.add(new BasicNameValuePair("a",operation));
		list.add(new BasicNameValuePair("uid",uid));
		list.add(new BasicNameValuePair("ids",collect_ids));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.app.example/api/api_open.php", "get",list, mOnDataCallback, null, notifyId);
	}
	
	/**
	 * 获取收藏的id
	 * @param uid
	 * @param version
	 * @param notifyId
	 */
	public void getMyCollectData(String uid,String version,int notifyId){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c","bookmark"));
		list.add(new BasicNameValuePair("a","list"));
		list.add(new BasicNameValuePair("uid",uid));
		// The version value is passed as version_bm, next to the same bookmark controller and list
		// action.
		list.add(new BasicNameValuePair("version_bm",version));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.app.example/api/api_open.php", "get",list, mOnDataCallback, null, notifyId);
	}
	

	/**
	 * 获取空收藏的数据
	 * @param ids
	 * @param notifyId
	 */
	public void getEmptyCollectData(String ids,int notifyId){
		// Lowers the priority of the calling thread itself, not of the request, and restores the
		// previous priority before this method returns.
		int previousPriority = Process.getThreadPriority(Process.myTid());
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c","bookmark"));
		list.add(new BasicNameValuePair("a","posts"));
		list.add(new BasicNameValuePair("ids",ids));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.app.example/api/api_open.php", "get",list, mOnDataCallback, null, notifyId);
		Process.setThreadPriority(previousPriority);
	}

}
