/*
 * Builds query URLs for a separate goods service and hands them to the shared network utility's
 * goods request, which reports to the callback given at construction. The device id is read once
 * in the constructor and is placed in every URL that createUrl builds. loadGoodsData sends
 * whatever URL string it is given, so callers build the URL with createUrl first.
 */
package com.drararel.www.http;

import android.app.Activity;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.Log;
import com.drararel.www.util.SisterUtil;

/**
 * 好购相关的联网
 * 拼装好购的联网字符串，好购数据使用51gou的接口
 * 
 */
public class GoodsTools {
	
	/**好购涉及的联网都使用51gou的接口*/
	private String BASE_URL = "http://api.51gou.com/gouproduct.php?";

	String  deviceId = "";
	OnDataCallback dataCallback;
	Activity instance;
	
	public GoodsTools(Activity context,OnDataCallback dataCallback){
		this.deviceId = SisterUtil.getDeviceId(context);
		this.dataCallback = dataCallback;
		this.instance = context;
	}
	
	public String createUrl(String function, String cateID, int getCount,
			String lastProdId, int orderType) {
		// Values are appended as given, so a null lastProdId becomes the text "null". For example,
		// function "list", cateID "3", getCount 20, lastProdId "" and orderType 1 end with
		// function=list&cateID=3&getcount=20&lastprodid=&orderType=1; userID is always 0.
		StringBuffer sbf = new StringBuffer(BASE_URL);
		sbf.append("client=android&").
			append("appName=baisibudejie&");
		sbf.append("var=").append("3.5.0").append("&");
		sbf.append("did=").append(deviceId).append("&")
			.append("userID=").append(0).append("&");
		sbf.append("function=").append(function).append("&");
		sbf.append("cateID=").append(cateID).append("&");
		sbf.append("getcount=").append(getCount).append("&")
			.append("lastprodid=");
		sbf.append(lastProdId).append("&")
			.append("orderType=").append(orderType);
		
		return sbf.toString();
	}
	
	
	public void loadGoodsData(int notifyId,String links){
		Log.i("GoodsTools", "新的loadGoodsData");
		DrararelApplication.sNetWorkUtil.requestGoodsData(instance, links, dataCallback, notifyId);
	}
}
