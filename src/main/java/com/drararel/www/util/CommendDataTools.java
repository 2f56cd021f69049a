/*
 * Issues comment requests: listing comments for an item, posting a comment, rating and reporting a
 * comment, and listing ratings of the user's comments. Each method starts its own
 * background-priority thread, builds parameters with c set to comment and the operation in a, and
 * sends them through the constructor's NetWorkUtil. Listing, posting and the ratings list report
 * to the constructor's callback with the caller's flag, on the worker thread. Rating ignores the
 * answer, and reporting shows a toast itself.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.utils.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommendDataTools implements Constants {

	Activity mContext;
	NetWorkUtil netWorkUtil;
	OnDataCallback mOnDataCallback;

	public CommendDataTools(Activity mContext, OnDataCallback mOnDataCallback) {
		this.mContext = mContext;
		this.netWorkUtil = new NetWorkUtil();
		this.mOnDataCallback = mOnDataCallback;
	}
	
	/**
	 * 请求评论数据 请求参数 data_id-段子ID per-请求数据量 page-页数
	 * 
	 * @param data_id
	 * @param per
	 * @param userid
	 * @param page
	 */
	public void requestCommentData(final String data_id, final String per,
			final String userid, final String page, final int requesetFlag) {

		new Thread() {
			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "comment"));
				params.add(new BasicNameValuePair("a", "dataList"));
				params.add(new BasicNameValuePair("data_id", data_id));
				params.add(new BasicNameValuePair("userID", userid));
				params.add(new BasicNameValuePair("per", per));
				params.add(new BasicNameValuePair("page", page));
				// hot is always sent as "1" with the list request; callers cannot change it.
				params.add(new BasicNameValuePair("hot", "1"));

				String dataListJsonStr = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/user/api_open.php", "get", params);
				// The whole response is logged before the empty check, so a null result appears in
				// the log as "null".
				Log.i("result", "评论列表-->" + dataListJsonStr);
				if (!TextUtils.isEmpty(dataListJsonStr)) {
					mOnDataCallback.onCallbackSuccessed(requesetFlag,
							dataListJsonStr);

				} else {
					mOnDataCallback.onCallbackFailed(requesetFlag);
				}

			};
		}.start();

	}
	
	/**
	 * 发表评论 请求参数 initiator_id-当前用户ID content-评论的内容 return_type-比表达式为1
	 * data_id-哪个段子的ID mid-媒体ID，若为空则data_id与mid相同
	 * 
	 * @param data_id
	 * @param initiator_id
	 * @param content
	 * @param mid
	 */
	public void sendCommend(final String data_id, final String initiator_id,
			final String content, final String mid, final int requesetFlag) {

		new Thread() {

			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "comment"));
				params.add(new BasicNameValuePair("a", "dataCreate"));
				params.add(new BasicNameValuePair("data_id", data_id));
				// data_type and return_type are fixed on every post, while mid is sent exactly as
				// given, even when empty.
				params.add(new BasicNameValuePair("data_type", "10"));
				params.add(new BasicNameValuePair("initiator_id", initiator_id));
				params.add(new BasicNameValuePair("content", content));
				params.add(new BasicNameValuePair("mid", mid));
				params.add(new BasicNameValuePair("return_type", "1"));
				String isSendSucces = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/user/api_open.php", "post", params);

				// Only an empty or null response is treated as failure; any other text goes to
				// onCallbackSuccessed.
				if (!TextUtils.isEmpty(isSendSucces)) {
					mOnDataCallback
							.onCallbackSuccessed(requesetFlag, isSendSucces);
				} else {
					mOnDataCallback.onCallbackFailed(requesetFlag);
				}
			}
		}.start();

	}
	
	/**
	 * 顶踩
	 * 
	 * @param cid
	 * @param action
	 * @param userID
	 */
	public void handleDingCai(final String cid, final String action,
			final String userID) {

		// The response is discarded, and neither success nor failure reaches the callback. action
		// selects the server operation.
		new Thread() {

			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "comment"));
				params.add(new BasicNameValuePair("a", action));
				params.add(new BasicNameValuePair("userID", userID));
				params.add(new BasicNameValuePair("cid", cid));
				netWorkUtil.requestData(mContext,
						"http://api.service-host.example/user/api_open.php", "post", params);
			}

		}.start();

	}
	
	/**
	 * 评论举报
	 * 
	 * @param pid
	 *            哪个段子id
	 * @param cid
	 *            被举报的评论id
	 * @param userid
	 */
	public void handleCommentReport(Context context, final String pid,
			final String cid, final String userid) {

		new Thread() {

			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				Toast toast = null;
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "comment"));
				params.add(new BasicNameValuePair("a", "report"));
				params.add(new BasicNameValuePair("pid", pid));
				params.add(new BasicNameValuePair("cid", cid));
				params.add(new BasicNameValuePair("uid", userid));

				// Only the exact string "0" counts as success; any other text, an empty string or
				// null shows the failure toast.
				String reslut = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/api/api_open.php", "get", params);
				// A Toast needs a Looper on the thread that creates it, so this worker prepares
				// one. Looper.loop then runs that thread's message queue so the toast can be shown
				// and later hidden.
				Looper.prepare();
				if ("0".equals(reslut))
					toast = SisterUtil.getToastInstance(mContext, "举报成功", -1);
				else
					toast = SisterUtil.getToastInstance(mContext, "举报失败或已经被您举报了", -1);
				if(toast!=null)
				toast.show();
				Looper.loop();

			}

		}.start();

	}
	
	/**
	 * 请求评论我的数据 请求参数 per-每页请求的数据量 userID-当前用户ID lastid-id最小的评论ID，得到id小于它的
	 * page-页数
	 * 
	 * @param userID
	 * @param lastid
	 * @param page
	 */
	public void requestDingMeData(final String userID, final String lastid,
			final int page, final int requesetFlag) {

		new Thread() {
			public void run() {

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "comment"));
				params.add(new BasicNameValuePair("a", "rateme"));
				// Page size is fixed at 20; lastid and the page number, turned from int into text,
				// are sent with it.
				params.add(new BasicNameValuePair("per", "20"));
				params.add(new BasicNameValuePair("uid", userID));
				params.add(new BasicNameValuePair("lastid", lastid));
				params.add(new BasicNameValuePair("page", String.valueOf(page)));

				String dingMeData = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/api/api_open.php", "get", params);

				// As with the other list requests, an empty or null result is the only failure
				// case.
				if (!TextUtils.isEmpty(dingMeData)) {
					mOnDataCallback.onCallbackSuccessed(requesetFlag,
							dingMeData);

				} else {
					mOnDataCallback.onCallbackFailed(requesetFlag);
				}

			};
		}.start();

	}

}
