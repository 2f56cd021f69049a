/*
 * Sends user-profile requests to the user API on background threads and hands the raw response
 * text to the OnDataCallback given at construction. Each call starts its own thread, builds form
 * parameters, calls NetWorkUtil.requestData, and reports success with the notifyId and body when
 * the body is non-empty, or failure otherwise. The callbacks run on that worker thread, not the UI
 * thread, so the receiver must switch to the main thread before touching views. All requests from
 * one instance share its Activity, NetWorkUtil and callback.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonDataTools implements Constants{

	Activity mContext;
	NetWorkUtil netWorkUtil;
	OnDataCallback onDataCallback;
	
	public PersonDataTools(Activity _context,OnDataCallback _dataCallback){
		mContext = _context;
		netWorkUtil = new NetWorkUtil();
		onDataCallback = _dataCallback;
	}

	/**
	 * 修改个人信息
	 * @param notifyId 回调id
	 * @param id       用户id
	 * @param username 用户名
	 * @param birthday 出生年月
	 * @param astro	   星座
	 * @param email    邮箱
	 * @param phone    电话
	 * @param desc     备注
	 * @param sex      性别
	 */
	public void updateUser(final int notifyId,final String id,final String username,final String birthday,
			final String astro,final String email,final String phone,final String desc,final String sex){
		new Thread(){
			@Override
			public void run() {
				// 10 is Android's background priority, so the request competes less with the UI
				// thread.
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","user"));
				params.add(new BasicNameValuePair("a","update"));
				params.add(new BasicNameValuePair("id",id));
				params.add(new BasicNameValuePair("username",username));
				// Optional fields are added only when non-empty; TextUtils.isEmpty treats null and
				// "" alike. id, username and sex are always added, even when null.
				if(!TextUtils.isEmpty(birthday))
					params.add(new BasicNameValuePair("birthday",birthday));
				if(!TextUtils.isEmpty(astro))
				    params.add(new BasicNameValuePair("star_sign",astro));
				if(!TextUtils.isEmpty(email))
				     params.add(new BasicNameValuePair("email",email));
				if(!TextUtils.isEmpty(phone))
				     params.add(new BasicNameValuePair("phone",phone));
				if(!TextUtils.isEmpty(desc))
				     params.add(new BasicNameValuePair("description",desc));
				params.add(new BasicNameValuePair("sex",sex));
				String result = netWorkUtil.requestData(mContext, "http://api.jokes.example/user/api_open.php", "post", params);
				// A null or empty body is the only failure signal, so any non-empty text,
				// including an error message from the server, reaches onCallbackSuccessed.
				if(!TextUtils.isEmpty(result))
					onDataCallback.onCallbackSuccessed(notifyId, result);
				else
					onDataCallback.onCallbackFailed(notifyId);
			}
		}.start();
	}
	
	/**
	 * 加载用户信息
	 * @param id       用户id
	 * @param notifyId 回调id
	 */
	public void requestPersonData(final String id,final int notifyId){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","user"));
				params.add(new BasicNameValuePair("a","show"));
				params.add(new BasicNameValuePair("id",id));
				// Unlike the update call, this read uses "get". The id is the only per-user
				// parameter.
				String result = netWorkUtil.requestData(mContext, "http://api.jokes.example/user/api_open.php", "get", params);
				if(TextUtils.isEmpty(result)){
					onDataCallback.onCallbackFailed(notifyId);
				}else{
					onDataCallback.onCallbackSuccessed(notifyId, result);
				}
			}
		}.start();
	}
	
}
