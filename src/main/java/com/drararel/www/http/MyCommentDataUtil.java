/*
 * Sends the current user's comment-list and comment-delete requests as POSTs through the shared
 * network utility. Each request is tagged with the caller's notify id and answered through the
 * callback given at construction. The uid is read from preferences once, in the constructor, so an
 * existing instance keeps that uid.
 */
package com.drararel.www.http;

import android.app.Activity;
import android.os.Process;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.PrefrenceUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCommentDataUtil {

	private Activity mContext;

	private String uid;
	private OnDataCallback mOnDataCallback;

	public MyCommentDataUtil(Activity context, OnDataCallback mOnDataCallback)
	{
		mContext = context;
		this.mOnDataCallback = mOnDataCallback;
		uid = PrefrenceUtil.getUid(mContext);
	}

	/**
	 * Lowers the priority of the calling thread itself while the request is issued, and restores
	 * it afterwards.
	 */
	public void requestMyCommentData(int page, int notify)
	{
		int oldPriority = Process.getThreadPriority(Process.myTid());
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "comment"));
		list.add(new BasicNameValuePair("a", "mycomment"));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("per", "10"));
		list.add(new BasicNameValuePair("page", String.valueOf(page)));

		try {
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.sample.example/api/api_open.php",
				"post", list, mOnDataCallback, null,notify);
		} finally {
			// The finally block restores the earlier priority even when requestData throws.
			Process.setThreadPriority(oldPriority);
		}
	}

	/**
	 * @param cid comment id
	 * 删除评论
	 */
	public void deleteMyCommentData(String cid, int notify)
	{
		int oldPriority = Process.getThreadPriority(Process.myTid());
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "comment"));
		list.add(new BasicNameValuePair("a", "delete"));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("cid", cid));


		try {
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.sample.example/api/api_open.php",
				"post", list, mOnDataCallback, null,notify);
		} finally {
			Process.setThreadPriority(oldPriority);
		}
	}
}
