/*
 * Sends bookmark requests to the server on background-priority threads: sync, list, and fetch by
 * ids. One shared instance is kept in a static field. getInstance replaces the static Activity and
 * callback on every call, so whichever caller asked last receives results for requests still in
 * flight, since each thread reads the callback only when its response arrives. Every method
 * returns at once, and the raw response or a failure goes to the callback on the worker thread,
 * tagged with the request code.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectAgent {

	private static Activity mContext;
	private static NetWorkUtil netWorkUtil;

	private static OnDataCallback mOnDataCallback;

	/**
	 * Private, so instances come only from getInstance; the shared NetWorkUtil is created once,
	 * with the first instance.
	 */
	private CollectAgent(Activity mContext) {
		CollectAgent.mContext = mContext;
		netWorkUtil = new NetWorkUtil();

	}

	private static CollectAgent collectAgent;

	/**
	 * 单例创建类，传入上下文与回掉接口
	 * 
	 * @param mContext
	 * @param mOnDataCallback
	 * @return
	 */
	public static CollectAgent getInstance(Activity mContext,
			OnDataCallback mOnDataCallback) {

		if (collectAgent == null)
			collectAgent = new CollectAgent(mContext);
		// Assigned even when the instance already exists, so a later Activity and callback replace
		// earlier ones.
		CollectAgent.mContext = mContext;
		CollectAgent.mOnDataCallback = mOnDataCallback;
		return collectAgent;
	}

	/**
	 * 同步收藏数据到服务器
	 * 
	 * @param action
	 * @param uid
	 * @param collect_ids
	 * @param requesetCode
	 */
	public void synchronizationCollectToServer(final String action,
			final String uid, final String collect_ids,
			final int requesetCode) {

		new Thread() {
			public void run() {

				// Background priority keeps the request from competing with the UI thread for CPU.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "bookmark"));
				// The action string is passed through unchanged as "a", so the caller chooses the
				// server operation.
				params.add(new BasicNameValuePair("a", action));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("ids", collect_ids));

				String jsonstr = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/api/api_open.php", "get", params);

				// Only an empty or null response counts as failure; any other text is reported as
				// success.
				if (!TextUtils.isEmpty(jsonstr)) {
					mOnDataCallback.onCallbackSuccessed(requesetCode, jsonstr);
				} else {
					mOnDataCallback.onCallbackFailed(requesetCode);
				}

			}
		}.start();

	}

	/**
	 * 从服务器获取收藏数据
	 * 
	 * @param uid
	 * @param version_bm
	 * @param requesetCode
	 */
	public void getMyCollectData(final String uid, final String version_bm,
			final int requesetCode) {
		new Thread() {
			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "bookmark"));
				params.add(new BasicNameValuePair("a", "list"));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("version_bm", version_bm));

				String jsonstr = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/api/api_open.php", "get", params);

				if (!TextUtils.isEmpty(jsonstr)) {
					mOnDataCallback.onCallbackSuccessed(requesetCode, jsonstr);
				} else {
					mOnDataCallback.onCallbackFailed(requesetCode);
				}

			}
		}.start();

	}

	/**
	 * 
	 * @param ids
	 *            根据ids列表获取数据
	 * @param requesetCode
	 *            请求该接口的状态码
	 */
	public void getEmptyCollectData(final String ids, final int requesetCode) {

		new Thread() {
			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "bookmark"));
				params.add(new BasicNameValuePair("a", "posts"));
				// No uid is sent here, unlike the other two requests: the lookup uses the ids
				// string alone.
				params.add(new BasicNameValuePair("ids", ids));

				String jsonstr = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/api/api_open.php", "get", params);
				if (!TextUtils.isEmpty(jsonstr)) {
					mOnDataCallback.onCallbackSuccessed(requesetCode, jsonstr);
				} else {
					mOnDataCallback.onCallbackFailed(requesetCode);
				}

			}
		}.start();

	}

}
