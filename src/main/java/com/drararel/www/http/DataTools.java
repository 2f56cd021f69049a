/*
 * Builds request parameter lists for joke lists, item detail, unread counts, messages and voice
 * lists, and hands each list to the shared network utility in DrararelApplication.sNetWorkUtil,
 * which reports back to the OnDataCallback given at construction. No method returns anything. Each
 * one forwards the caller's notify or callback id unchanged, so the callback can tell replies
 * apart. First-page list methods send an empty maxid and page 1. Most "more" methods send the page
 * after the one given, plus the last item's id as a cursor.
 */
package com.drararel.www.http;

import android.app.Activity;
import android.text.TextUtils;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.SisterUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataTools implements Constants {
	/**
	 * Used for the user-id lookup, the 2G network check and as the context of every request.
	 */
	Activity 			mContext;
	OnDataCallback 		onDataCallback;
	
	public static final String TAG = "DataTools";
	
	/**
	 * Both fields are set once here and read by every request method; neither is checked for null,
	 * so a null callback is passed on to the network utility as it is.
	 */
	public DataTools(Activity context,OnDataCallback onDataCallback){
		this.mContext 		 = context;
		this.onDataCallback  = onDataCallback;
	}
	
	public void requestNewData(int notifyid,String newType,boolean isClickRefresh) {
		// First page of the main list: action data/list, empty tag and maxid cursor, 10 items on
		// page 1.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));
		params.add(new BasicNameValuePair("tag", ""));
		params.add(new BasicNameValuePair("maxid", ""));
		// Only "29" is passed through as the type; any other value, including null (since
		// "29".equals(null) is false), is sent as "10", so newType "41" yields type=10.
		if("29".equals(newType)){
			// The noimage flag is only added for type 29 and only while the 2G check is true; it
			// is placed before the type parameter.
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));	
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("page","1"));
		// Sent with method "get" and null as the sixth argument; notifyid lets the callback match
		// the reply to this request.
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyid);
	}

	
	/*
	 * page_type:comment(评论榜),repost(转发榜),favorite(精华榜)
	 */
	public void requestHotData(int notifyId, String newType,String page_type){
		// Hot lists use the same base parameters as the first page of the main list, plus nocache,
		// a one-week time window and a sort order picked from page_type.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));	
		
		params.add(new BasicNameValuePair("tag", ""));
		params.add(new BasicNameValuePair("maxid", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
			params.add(new BasicNameValuePair("type", newType));
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("userID",SisterUtil.getUserId(mContext)));	
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("nocache", "1"));
		params.add(new BasicNameValuePair("page","1"));
		
		// The time window is always "week"; callers cannot change it.
		params.add(new BasicNameValuePair("time","week"));
		// page_type "favorite" is sent as order "favourite"; any other value, including null, adds
		// no order parameter at all.
		if("comment".equals(page_type)){
			params.add(new BasicNameValuePair("order","comment"));	
		}else if("repost".equals(page_type)){
			params.add(new BasicNameValuePair("order","repost"));
		}else if("favorite".equals(page_type)){
			params.add(new BasicNameValuePair("order","favourite"));
		}
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get", params,
				onDataCallback, null, notifyId);
	}
	
	/**
	 * 加载更多 数据 type为当前item的type maxid 当前上一页item的id page为当前已加载的页数
	 */
	public void requestMoreNewData(int notifyId,int page,String newType,int maxid) {
		// page is the number of pages already loaded, so page 2 requests page "3";
		// Integer.MAX_VALUE would wrap to a negative page.
		int temp_page = page + 1;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));
		params.add(new BasicNameValuePair("tag", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("userID", 
				SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		
		params.add(new BasicNameValuePair("page",String.valueOf(temp_page)));
		
		// The last item's id from the previous page is sent as a decimal string so the server
		// continues after it.
		params.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
		DrararelApplication.sNetWorkUtil.requestData(mContext,  "http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyId);
	}
	
	/**
	 * 请求随机数据
	 */
	public void requestSuijiData(int notifyid,String newType,boolean isClickRefresh){
		// Random list, first page: the same parameters as requestNewData plus order=timewarp.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));
		params.add(new BasicNameValuePair("tag", ""));
		params.add(new BasicNameValuePair("maxid", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
			
				params.add(new BasicNameValuePair("type", newType));
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		// timewarp is the sort order that separates this request from requestNewData.
		params.add(new BasicNameValuePair("order","timewarp"));
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("page","1"));
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyid);
	}
	
	/**
	 * Next page of the random list; the page is incremented as in requestMoreNewData, and the
	 * cursor is sent under the key maxtime instead of maxid.
	 */
	public void requestMoreSuijiData(int notifyId,int page,String newType,int maxid) {
		int temp_page = page + 1;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));
		params.add(new BasicNameValuePair("tag", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("order","timewarp"));
		params.add(new BasicNameValuePair("userID", 
				SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		
		params.add(new BasicNameValuePair("page",String.valueOf(temp_page)));
		
		// The int cursor is sent under "maxtime", as in the voice requests below.
		params.add(new BasicNameValuePair("maxtime", String.valueOf(maxid)));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyId);
	}
	
	/*
	 *  page_type:repost(转发榜) favorite(精华榜)
	 */
	public void requestMoreHotData(int notifyId,String newType,int maxid,int page,String page_type){
		// Next page of a hot list: page + 1, the same one-week window, and the last id as the
		// maxid cursor; unlike requestHotData, no nocache parameter is added.
		int temp_page = page + 1;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "list"));	
		params.add(new BasicNameValuePair("tag", ""));
		
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));
			
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("per","10"));
		
		params.add(new BasicNameValuePair("time","week"));
		// Only repost and favorite map to an order here; any other page_type sends no order.
		if("repost".equals(page_type)){
			params.add(new BasicNameValuePair("order","repost"));
		}else if("favorite".equals(page_type)){
			params.add(new BasicNameValuePair("order","favourite"));
		}
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
		params.add(new BasicNameValuePair("page",String.valueOf(temp_page)));
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyId);
	}
	/**
	 * 新帖 
	 */
	public void requestNewIssueData(int notifyid,String newType){
		// New-post list, first page: action data/newlist with an empty cursor, page 1 and 10
		// items.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "newlist"));
		params.add(new BasicNameValuePair("tag", ""));
		params.add(new BasicNameValuePair("maxid", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));
		}else {
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("userID",SisterUtil.getUserId(mContext)));	
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("page","1"));
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyid);
	}
	
	/**
	 * Further new posts for action newlist, with the last item's id as the maxid cursor.
	 */
	public void requestMoreNewIssuetData(int notifyId,String newType,int maxid,int page){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a", "newlist"));
		params.add(new BasicNameValuePair("tag", ""));
		if("29".equals(newType)){
			if(SisterUtil.is2GMobileNetwork(mContext)){
				params.add(new BasicNameValuePair("noimage","1"));
			}
				params.add(new BasicNameValuePair("type", newType));
			
		}else{
			params.add(new BasicNameValuePair("type", "10"));
		}
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("maxid", String.valueOf(maxid)));
		params.add(new BasicNameValuePair("page","1"));
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.jokes-app.example/api/api_open.php", "get",
				params, onDataCallback, null, notifyId);
	}
	
	public void updateRemind(int notifyId, String uid){
		// Asks for totals with action istotal for the given uid, tagged as coming from android.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "data"));
		params.add(new BasicNameValuePair("a","istotal"));
		params.add(new BasicNameValuePair("from","android"));
		params.add(new BasicNameValuePair("uid", uid));
		// SisterUtil.addParams receives the list and the activity before sending, so it can add to
		// the parameters.
		SisterUtil.addParams(params, mContext);
		// Sent through requestCount instead of requestData; no method string or sixth argument is
		// passed.
		DrararelApplication.sNetWorkUtil.requestCount(mContext, "http://api.jokes-app.example/api/api_open.php",
				params, onDataCallback, notifyId);
	}
	
	public void requestItemData(String tag,int notifyId){
		// A null or empty tag sends nothing, so the callback is never called for this notifyId.
		if(!TextUtils.isEmpty(tag)){
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("c", "data"));
			params.add(new BasicNameValuePair("a", "detail"));
			// The tag string is sent as the item id for action detail.
			params.add(new BasicNameValuePair("id", tag));
			DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get", params,
					onDataCallback, null, notifyId);
		}
	}

	public void requestMyNewsData(String uid, final String max, int mPageNum, int notifyId) {
		// Message list for uid, 20 per page; unlike the list methods, the page number is sent
		// exactly as given, not incremented.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "msg"));
		params.add(new BasicNameValuePair("a", "mymsg"));
		params.add(new BasicNameValuePair("per", "20"));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("page", String.valueOf(mPageNum)));
		// max is passed through as a string with no conversion; a null stays null in the pair.
		params.add(new BasicNameValuePair("max", max));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get", params,
				onDataCallback, null, notifyId);
	}
	/**
	 * 声音数据
	 */
	public void requestSoundData(int callBackId,String maxid, int page, String aValue) {
		// Voice requests use controller "voice", with the action chosen by the caller through
		// aValue.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "voice"));
		params.add(new BasicNameValuePair("a", aValue));
		// The cursor arrives as a string and is sent under "maxtime".
		params.add(new BasicNameValuePair("maxtime", maxid));
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		// The page is sent as given; callers pick the page number themselves.
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get", params,
				onDataCallback, null, callBackId);
	}
/**
 * 随机声音列表
 */
	public void requestSoundDataFromSuiji(int callBackId, String maxid,
			int page) {
		// Random voice list: action list, the same cursor and page handling as requestSoundData,
		// plus order=timewarp.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("c", "voice"));
		params.add(new BasicNameValuePair("a", "list"));
		params.add(new BasicNameValuePair("maxtime", maxid));
		params.add(new BasicNameValuePair("userID", SisterUtil.getUserId(mContext)));
		params.add(new BasicNameValuePair("per","10"));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("order","timewarp"));
		DrararelApplication.sNetWorkUtil.requestData(mContext, "http://api.jokes-app.example/api/api_open.php", "get", params,
				onDataCallback, null, callBackId);
	}
	
	
	
	
}
