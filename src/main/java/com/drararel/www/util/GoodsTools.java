/*
 * Builds product-query URLs and loads them with an AsyncTask, passing the response text to an
 * OnDataCallback on the main thread. A caller first builds a URL with createUrl, then passes it to
 * loadGoodsData with an id that tags the callback.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drararel.www.interfaces.OnDataCallback;

public class GoodsTools {
	/**
	 * The base ends with '?', so createUrl can append parameters directly.
	 */
	private String BASE_URL = "http://api.shop.example/gouproduct.php?";
	String deviceId = "";
	NetWorkUtil netWorkUtil;
	OnDataCallback dataCallback;
	Activity instance;
	GoodsThread goodsThread;
	
	public GoodsTools(Activity act, OnDataCallback callback){
		// The device id is read once here and reused in every URL.
		this.deviceId = SisterUtil.getDeviceId(act);		//设备ID
		this.netWorkUtil = new NetWorkUtil();
		this.dataCallback = callback;
		this.instance = act;
	}

	/**
	 * Parameters are appended in a fixed order and joined by '&'. For example, function "list",
	 * cateId "5", count 20, lastId "0" and orderType 1 end the URL with
	 * "function=list&cateID=5&getcount=20&lastprodid=0&orderType=1".
	 */
	public String createUrl(String function, String cateId, int count, String lastId, int orderType){
		StringBuffer sbf = new StringBuffer(BASE_URL);
		sbf.append("client=android&");
		sbf.append("appName=sampleapp&");
		sbf.append("var=").append("3.4.4").append("&");				//版本号
		sbf.append("did=").append(deviceId).append("&");
		sbf.append("userID=0&");
		sbf.append("function=").append(function).append("&");
		sbf.append("cateID=").append(cateId).append("&");
		sbf.append("getcount=").append(count).append("&");
		sbf.append("lastprodid=");
		sbf.append(lastId).append("&");
		sbf.append("orderType=").append(orderType);
		return sbf.toString();
	}
	
	public void loadGoodsData(int notifyId, String url){
		// An AsyncTask can run only once, so each load creates a new GoodsThread; the field keeps
		// only the latest one.
		goodsThread = new GoodsThread(notifyId);
		goodsThread.execute(url);
		
	}
	
	/**
	 * It is an inner class so it can use the outer netWorkUtil, instance and dataCallback.
	 */
	class GoodsThread extends AsyncTask<String, Void, String>{

		int notifyId;
		
		public GoodsThread(int id) {
			this.notifyId = id;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String json = netWorkUtil.requestGoodsData(instance, url);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!TextUtils.isEmpty(result)){
				dataCallback.onCallbackSuccessed(notifyId, result);
			}else{
				dataCallback.onCallbackFailed(notifyId);
			}
		}
	}
	
}
