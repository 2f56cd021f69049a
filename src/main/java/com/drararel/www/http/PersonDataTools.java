/*
 * Builds user profile requests for the shared network utility: a POST that updates profile fields
 * and a GET that shows a user by id. Both are answered through the callback given at construction
 * and tagged with the id passed on each call.
 */
package com.drararel.www.http;

import android.app.Activity;
import android.text.TextUtils;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonDataTools implements Constants{
	Activity mContext;
	OnDataCallback onDataCallback;

	public PersonDataTools(Activity activity,OnDataCallback onDataCallback) {
		this.mContext=activity;
		this.onDataCallback=onDataCallback;
	}

	/**
	 * id, username and sex are always added, even when null or empty. birthday, star_sign, email,
	 * phone and description are added only when non-empty, so empty fields are left out of the
	 * request.
	 */
	public void updateUser(final int notifyId,final String uid, final String user,
			final String birthday, final String xingzuo, final String email,
			final String phone, final String dis, final String sex) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "user"));
		list.add(new BasicNameValuePair("a", "update"));
		list.add(new BasicNameValuePair("id", uid));
		list.add(new BasicNameValuePair("username", user));

		if (!TextUtils.isEmpty(birthday)) {
			list.add(new BasicNameValuePair("birthday", birthday));
		}

		if (!TextUtils.isEmpty(xingzuo)) {
			list.add(new BasicNameValuePair("star_sign", xingzuo));
		}

		if (!TextUtils.isEmpty(email)) {
			list.add(new BasicNameValuePair("email", email));
		}

		if (!TextUtils.isEmpty(phone)) {
			list.add(new BasicNameValuePair("phone", phone));
		}

		if (!TextUtils.isEmpty(dis)) {
			list.add(new BasicNameValuePair("description", dis));
		}
		list.add(new BasicNameValuePair("sex", sex));
		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.sample.example/api/api_open.php",
				"post", list, onDataCallback,null, notifyId);
	}
	/**
	 * actyId is passed as the request id so the callback can tell this response apart.
	 */
	public void requestPersonData(final String uid,int actyId) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("c", "user"));
		list.add(new BasicNameValuePair("a", "show"));
		list.add(new BasicNameValuePair("id", uid));

		DrararelApplication.sNetWorkUtil.requestData(mContext,"http://api.sample.example/api/api_open.php",
				"get", list, onDataCallback,null, actyId);
	}


}
