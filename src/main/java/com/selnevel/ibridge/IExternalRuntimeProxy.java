/*
 * Declares the platform operations a bridged runtime can request, such as login, payment, sharing
 * and friend lists; each takes a JSON argument and hands its JSONObject result to the given
 * callback.
 */
package com.selnevel.ibridge;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface IExternalRuntimeProxy {
	public void GetFriendsList(JSONObject json,ValueCallback<JSONObject> callback);
	void Login(JSONObject json,ValueCallback<JSONObject> callback);
	void Pay(JSONObject json,ValueCallback<JSONObject> callback);
	void Logout(JSONObject json,ValueCallback<JSONObject> callback);
	void Share(JSONObject json,ValueCallback<JSONObject> callback);
	void PushIcon(JSONObject json,ValueCallback<JSONObject> callback);
	void OpenBBS(JSONObject json,ValueCallback<JSONObject> callback);
	void SendMessageToPlatform(JSONObject json,ValueCallback<JSONObject> callback);
}
