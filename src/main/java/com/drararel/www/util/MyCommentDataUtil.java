/*
 * Fetches pages of the stored user's comments and deletes single comments on worker threads,
 * returning raw response text through the OnDataCallback given at construction. The uid is read
 * once in the constructor, so a later change of user is not picked up until a new instance is
 * made. Each call starts its own thread. An empty or null response goes to onCallbackFailed and
 * any other text goes to onCallbackSuccessed, both with the caller's notifyId and both on that
 * worker thread.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCommentDataUtil {

	private NetWorkUtil netWorkUtil;
	private Activity mContext;
	private OnDataCallback mOnDataCallback;
	private String uid;


	public MyCommentDataUtil(Activity context, OnDataCallback onDataCallback) {
		this.mContext = context;
		netWorkUtil = new NetWorkUtil();
		this.mOnDataCallback = onDataCallback;
		uid = PrefrenceUtil.getUid(mContext);
	}

	/**
	 * 分页请求我的评论数据
	 */

	public void requestMyCommentData(final int page,final int notifyId ) {
		new Thread() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "comment"));
				list.add(new BasicNameValuePair("a", "mycomment"));
				list.add(new BasicNameValuePair("uid", uid));
				// Pages are fixed at 10 items, and the page number is passed through as given.
				list.add(new BasicNameValuePair("per", "10"));
				list.add(new BasicNameValuePair("page", String.valueOf(page)));

				String result = netWorkUtil.requestData(mContext, "http://api.service.example/api/api_open.php", "post", list);
				if (!TextUtils.isEmpty(result)) {

					mOnDataCallback.onCallbackSuccessed(notifyId, result);

				} else {
					mOnDataCallback.onCallbackFailed(notifyId);
				}
			}
		}.start();

	}
	
	
	/**
	 * 删除一条我的评论
	 */
	public void deleteMyCommentData(final String cid,final int notifyId ) {
		new Thread() {
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "comment"));
				list.add(new BasicNameValuePair("a", "delete"));
				list.add(new BasicNameValuePair("uid", uid));
				list.add(new BasicNameValuePair("cid", cid));

				// Success here only means the server answered with some text; the response is not
				// checked for the outcome of the deletion.
				String result = netWorkUtil.requestData(mContext, "http://api.service.example/api/api_open.php", "post", list);
				if (!TextUtils.isEmpty(result)) {

					mOnDataCallback.onCallbackSuccessed(notifyId, result);

				} else {
					mOnDataCallback.onCallbackFailed(notifyId);
				}
			}
		}.start();

	}

}
