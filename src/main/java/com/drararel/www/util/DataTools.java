/*
 * Builds request parameters for the site's data, message and voice lists, sends them through
 * NetWorkUtil and passes the response text to the OnDataCallback given to the constructor. Most
 * request methods start a new background-priority thread on each call, so several requests can run
 * at once. Each answer is tagged with the caller's id so the callback can tell them apart. In most
 * methods a non-empty response goes to onCallbackSuccessed and a null or empty one goes to
 * onCallbackFailed, and both run on the worker thread. The realTimeRequest methods and
 * requestMyNewsCount run on the caller's thread instead and block until the network call returns.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.text.TextUtils;

import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.utils.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataTools implements Constants {
	/**
	 * This Activity is the context for the NetWorkUtil, PrefrenceUtil and SisterUtil calls, and it
	 * is held for as long as this object lives.
	 */
	Activity mContext;
	/**
	 * One NetWorkUtil is shared by all requests, including ones running at the same time on
	 * separate worker threads.
	 */
	NetWorkUtil netWorkUtil;
	/**
	 * Every completed request calls this callback, so a null callback makes that request's thread
	 * throw.
	 */
	OnDataCallback onDataCallback;
	public static final String TAG = "DataTools";

	public DataTools(Activity context, OnDataCallback callback) {
		this.mContext = context;
		this.netWorkUtil = new NetWorkUtil();
		this.onDataCallback = callback;
	}

	/*
	 * 首次加载 调用1,全部用get
	 */
	public void requestNewData(final int notifyid, final String newType, final boolean isClickRefresh) {

		// A new thread is started per call; nothing cancels or orders it against other requests,
		// so their answers can arrive in any order.
		new Thread() {
			@Override
			public void run() {
				// Lowers the worker to background priority so the network work competes less with
				// the UI thread.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            // c=data with a=list selects the list endpoint; tag and maxid are sent empty
	            // because a first load has no earlier page.
	            nameValuePairs.add(new BasicNameValuePair("c", "data"));
	            nameValuePairs.add(new BasicNameValuePair("a", "list"));
	            nameValuePairs.add(new BasicNameValuePair("tag", ""));
	            nameValuePairs.add(new BasicNameValuePair("maxid", ""));
	            // Only newType "29" is forwarded as type; any other value, including null, is sent
	            // as type 10. In this branch noimage=1 is added only when
	            // SisterUtil.is2GMobileNetwork returns true.
	            if("29".equals(newType)){
	            	if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
	            	nameValuePairs.add(new BasicNameValuePair(
						"type",newType));
	            }else{
	            	nameValuePairs.add(new BasicNameValuePair(	"type", "10"));
	            }
	            // Each list request carries the stored user id read from PrefrenceUtil at the
	            // moment it is sent.
	            nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
	            nameValuePairs.add(new BasicNameValuePair("per", "10"));
	            // A first load always asks for page 1 with 10 items per page.
	            nameValuePairs.add(new BasicNameValuePair("page", "1"));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				// TextUtils.isEmpty counts both null and "" as a failed request.
				if (!TextUtils.isEmpty(result)) {
					// This runs on the worker thread, so any view update inside the callback has
					// to be posted to the main thread.
					onDataCallback.onCallbackSuccessed(notifyid, result);
				} else {
					onDataCallback.onCallbackFailed(notifyid);
				}
				Log.v(TAG, "requestNewData , result = " + result);
			}
		}.start();
	}
	/*
	 * 本周热点
	 */
	public void requestHotData(final int notifyId, final String newType, final String page_type) {
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				nameValuePairs.add(new BasicNameValuePair("maxid", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				// nocache=1 and time=week set this weekly request apart from requestNewData, which
				// sends neither.
				nameValuePairs.add(new BasicNameValuePair("nocache", "1"));
				nameValuePairs.add(new BasicNameValuePair("page", "1"));
				nameValuePairs.add(new BasicNameValuePair("time", "week"));
				// page_type chooses the order parameter. "favorite" is sent as the value
				// "favourite", and any other page_type, including null, sends no order at all.
				if("comment".equals(page_type)){
					nameValuePairs.add(new BasicNameValuePair("order", "comment"));//按评论排序
				}else if("repost".equals(page_type)){
					nameValuePairs.add(new BasicNameValuePair("order", "repost"));//按转发排序
				}else if("favorite".equals(page_type)){
					nameValuePairs.add(new BasicNameValuePair("order", "favourite"));//按收藏排序
				}
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(notifyId, result);
				} else {
					onDataCallback.onCallbackFailed(notifyId);
				}
				Log.v(TAG, "refreshHotData , result = " + result);
			}
		}.start();
	}
	/*
	 * 加载更多调用2
	 */
	public void requestMoreNewData(final int notifyId,final int page,final String newType,final int maxid) {

		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				// The caller passes the page it already shows and one is added, so page 2 requests
				// page=3.
				int temp_page = page+1;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(temp_page)));
				// Unlike the first load, maxid carries the caller's value as decimal text, e.g.
				// 12345 is sent as "12345".
				nameValuePairs.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(notifyId, result);
				} else {
					onDataCallback.onCallbackFailed(notifyId);
				}
				Log.v(TAG, "requestMoreNewData , result = " + result);
			}
		}.start();
	}
	/*
	 * 随机加载 调用
	 */
	public void requestSuijiData(final int notifyid,final String newType, final boolean isClickRefresh) {

		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				nameValuePairs.add(new BasicNameValuePair("maxid", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				// order=timewarp is the parameter that sets this request apart from
				// requestNewData.
				nameValuePairs.add(new BasicNameValuePair("order", "timewarp"));
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", "1"));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(notifyid, result);
				} else {
					onDataCallback.onCallbackFailed(notifyid);
				}
				Log.v(TAG, "requestSuijiData , result = " + result);
			}
		}.start();
	}
	/*
	 * 加载更多调用2
	 */
	public void requestMoreSuijiData(final int callBackId,final int page,final String newType,final int maxid) {

		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				// One is added to the page as in requestMoreNewData, so page 1 requests page=2.
				int temp_page = page+1;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("order", "timewarp"));
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(temp_page)));
				// The maxid argument is sent here under the name maxtime, not maxid.
				nameValuePairs.add(new BasicNameValuePair("maxtime", String.valueOf(maxid)));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(callBackId, result);
				} else {
					onDataCallback.onCallbackFailed(callBackId);
				}
				Log.v(TAG, "requestMoreSuijiData , result = " + result);
			}
		}.start();
	}
	/*
	 * 本周热门加载更多调用2
	 */
	public void requestMoreHotData(final int callBackId,final String newType,final int maxid,final int page,final String page_type) {
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				int temp_page = page+1;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				// time=week matches requestHotData, but no nocache parameter is sent.
				nameValuePairs.add(new BasicNameValuePair("time", "week"));
				// Only repost and favorite set an order here; "comment" and every other page_type
				// send no order.
				if("repost".equals(page_type)){
					nameValuePairs.add(new BasicNameValuePair("order", "repost"));//按转发排序
				}else if("favorite".equals(page_type)){
					nameValuePairs.add(new BasicNameValuePair("order", "favourite"));//按收藏排序
				}
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
				// The page sent is the given page plus one, e.g. 4 for page 3.
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(temp_page))); 
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(callBackId, result);
				} else {
					onDataCallback.onCallbackFailed(callBackId);
				}
				Log.v(TAG, "requestMoreHotData , result = " + result);
			}
		}.start();
	}
	/*
	 * 最新帖子 调用
	 */
	public void requestNewIssueData(final int notifyid,final String newType) {

		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				// a=newlist selects the newest-posts list; the other parameters match
				// requestNewData.
				nameValuePairs.add(new BasicNameValuePair("a", "newlist"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				nameValuePairs.add(new BasicNameValuePair("maxid", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", "1"));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(notifyid, result);
				} else {
					onDataCallback.onCallbackFailed(notifyid);
				}
				Log.v(TAG, "requestSuijiData , result = " + result);
			}
		}.start();
	}
	/*
	 * 加载更多最新帖子 调用2
	 */
	public void requestMoreNewIssuetData(final int callBackId,final String newType,final int maxid,final int page) {

		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				int temp_page = page+1;
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "data"));
				nameValuePairs.add(new BasicNameValuePair("a", "newlist"));
				nameValuePairs.add(new BasicNameValuePair("tag", ""));
				if ("29".equals(newType)) {
					if(SisterUtil.is2GMobileNetwork(mContext)){
	            		nameValuePairs.add(new BasicNameValuePair("noimage", "1"));
	            	}
		            nameValuePairs.add(new BasicNameValuePair(
							"type", newType));
				} else {
					nameValuePairs.add(new BasicNameValuePair("type", "10"));
				}
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				// maxid is sent as decimal text, e.g. 12345 as "12345".
				nameValuePairs.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
				nameValuePairs.add(new BasicNameValuePair("page", "1"));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(callBackId, result);
				} else {
					onDataCallback.onCallbackFailed(callBackId);
				}
				Log.v(TAG, "requestMoreHotData , result = " + result);
			}
		}.start();
	}
	/*
	 * 某种类型下的条数
	 */
	public synchronized String realTimeRequestData(String types) {
		// Runs on the calling thread and blocks; synchronized makes count requests on the same
		// instance wait for one another.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// c and a travel in the URL itself, and the list only carries the other parameters.
		String url = "http://api.jokes.example/api/api_open.php?c=data&a=list";
		nameValuePairs.add(new BasicNameValuePair("type", types));
		nameValuePairs.add(new BasicNameValuePair("tag", ""));
		SisterUtil.addParams(url, nameValuePairs,mContext);
		nameValuePairs.add(new BasicNameValuePair("istotal", "1"));
		// The text from NetWorkUtil.requestCount is returned unchanged, so the caller has to
		// handle null or non-numeric text.
		String count = netWorkUtil.requestCount(mContext, url, nameValuePairs);
		return count ;
	}
	/*
	 * 某种类型下的条数
	 */
	public synchronized String realTimeRequestDuanziData(String types) {
		// Builds the same request as realTimeRequestData and has the same blocking and locking.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String url = "http://api.jokes.example/api/api_open.php?c=data&a=list";
		nameValuePairs.add(new BasicNameValuePair("type", types));
		nameValuePairs.add(new BasicNameValuePair("tag", ""));
		SisterUtil.addParams(url, nameValuePairs,mContext);
		nameValuePairs.add(new BasicNameValuePair("istotal", "1"));
		String count = netWorkUtil.requestCount(mContext, url, nameValuePairs);
		return count ;
	}
	/*
	 * 声音类型下的条数
	 */
	public synchronized String realTimeRequestSoundData() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Targets c=voice with a=list. Unlike the data counts it sends no type or tag, and it adds
		// per=10.
		String url = "http://api.jokes.example/api/api_open.php?c=voice&a=list";
		SisterUtil.addParams(url, nameValuePairs,mContext);
		nameValuePairs.add(new BasicNameValuePair("istotal", "1"));
		nameValuePairs.add(new BasicNameValuePair("per", "10"));
		String count = netWorkUtil.requestCount(mContext, url, nameValuePairs);
		return count ;
	}

	/**
	 * 请求单条帖子详情
	 */
	public void requestItemData(final String dataId, final int notifyId) {
		// A null or empty dataId starts no thread, so the caller gets neither a success nor a
		// failure callback.
		if (!TextUtils.isEmpty(dataId)) {
			new Thread() {
				@Override
				public void run() {
					// This thread keeps normal priority, unlike the list requests.
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("c", "data"));
					nameValuePairs.add(new BasicNameValuePair("a", "detail"));
					nameValuePairs.add(new BasicNameValuePair("id", dataId));
					String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
					// Every completed request is reported through onCallbackSuccessed with result
					// exactly as returned, even when it is empty.
					onDataCallback.onCallbackSuccessed(notifyId, result);
				}
			}.start();
		}
	}
	/*
	 * 请求我的消息
	 */
	public void requestMyNewsData(final String uid,final String max,final int page,final int notifyId) {
		new Thread() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "msg"));
				params.add(new BasicNameValuePair("a", "mymsg"));
				// Messages come 20 per page instead of 10, and page is sent as given, with no one
				// added.
				params.add(new BasicNameValuePair("per", "20"));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("page", String.valueOf(page)));
				params.add(new BasicNameValuePair("max", max));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", params);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(notifyId, result);
				} else {
					onDataCallback.onCallbackFailed(notifyId);
				}
			};
		}.start();
	}
	/*
	 * 请求我的消息数量
	 */
	public void requestMyNewsCount(String uid,int notifyid) {
		// No thread is started. The network call and the callback both run on the caller's thread,
		// so calling this from the UI thread blocks it.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "msg"));
		params.add(new BasicNameValuePair("a", "remind"));
		params.add(new BasicNameValuePair("uid", uid));
		String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", params);
		if (!TextUtils.isEmpty(result)) {
			onDataCallback.onCallbackSuccessed(notifyid, result);
		} else {
			onDataCallback.onCallbackFailed(notifyid);
		}
	}
	/**
	 * 请求音频帖子
	 * @param callBackId
	 * @param maxid
	 * @param page
	 */
	public void requestSoundData(final int callBackId,final String maxid,final int page) {
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "voice"));
				nameValuePairs.add(new BasicNameValuePair("a", "list"));
				// maxid is sent under the name maxtime, and page is sent as given, with no one
				// added.
				nameValuePairs.add(new BasicNameValuePair("maxtime", maxid));
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
				String result = netWorkUtil.requestData(mContext,"http://api.jokes.example/api/api_open.php", "get", nameValuePairs);
				Log.i("result", "音频帖子-->"+result);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(callBackId, result);
				} else {
					onDataCallback.onCallbackFailed(callBackId);
				}
				Log.v(TAG, "requestNewData , result = " + result);
			}
		}.start();
	}

	/**
	 * Voice posts of the list aValue ("list" the default list, "newlist" the newest), page page,
	 * before maxid (sent as "maxtime"); the answer goes to the callback under callBackId.
	 */
	public void requestSoundData(int callBackId, String maxid, int page, String aValue) {
		// A null order leaves the order parameter out of the request.
		requestSoundList(callBackId, maxid, page, aValue, null);
	}

	/** Voice posts in random order ("timewarp"), page page. */
	public void requestSoundDataFromSuiji(int callBackId, String maxid, int page) {
		// a is fixed to list and order is timewarp.
		requestSoundList(callBackId, maxid, page, "list", "timewarp");
	}

	/**
	 * This is the shared body of the two voice-list entry points. aValue becomes the a parameter,
	 * and a non-null order adds an order parameter after page.
	 */
	private void requestSoundList(final int callBackId, final String maxid, final int page, final String aValue,
			final String order) {
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("c", "voice"));
				nameValuePairs.add(new BasicNameValuePair("a", aValue));
				nameValuePairs.add(new BasicNameValuePair("maxtime", maxid));
				nameValuePairs.add(new BasicNameValuePair("userID", PrefrenceUtil.getUid(mContext)));
				nameValuePairs.add(new BasicNameValuePair("per", "10"));
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
				if (order != null) {
					nameValuePairs.add(new BasicNameValuePair("order", order));
				}
				String result = netWorkUtil.requestData(mContext, "http://api.jokes.example/api/api_open.php", "get",
						nameValuePairs);
				if (!TextUtils.isEmpty(result)) {
					onDataCallback.onCallbackSuccessed(callBackId, result);
				} else {
					onDataCallback.onCallbackFailed(callBackId);
				}
			}
		}.start();
	}
}
