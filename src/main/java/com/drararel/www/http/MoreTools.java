/*
 * Requests menu tab data (c=menu, a=tab) with a GET through the shared network utility, passing
 * the callback and its id along so the caller can match the response to this request.
 */
package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreTools {
	private Context mContext;

	public MoreTools(Context context) {
		mContext = context;
	}

	public void getAdDataForNet(OnDataCallback mOnDataCallback, int callBackId) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "menu"));
		list.add(new BasicNameValuePair("a", "tab"));

		DrararelApplication.sNetWorkUtil.requestData(mContext,
				"http://api.sample.example/api/api_open.php", "get", list, mOnDataCallback, null,
				callBackId);
	}


}
