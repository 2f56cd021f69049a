// Stand-in for the Laya game runtime host interface (com.minovan.ilayaplugin): what the host gives a loaded engine.
package com.minovan.ilayaplugin;

import android.os.Bundle;
import android.webkit.ValueCallback;

import org.json.JSONObject;

/**
 * Calls from a running engine to its host (PluginProxy): platform services answered through the
 * callback, host values by key, and a request to stop the engine.
 */
public interface IPluginRuntimeProxy {

    void GetFriendsList(JSONObject json, ValueCallback<JSONObject> callback);

    void Login(JSONObject json, ValueCallback<JSONObject> callback);

    void Logout(JSONObject json, ValueCallback<JSONObject> callback);

    void OpenBBS(JSONObject json, ValueCallback<JSONObject> callback);

    void Pay(JSONObject json, ValueCallback<JSONObject> callback);

    void PushIcon(JSONObject json, ValueCallback<JSONObject> callback);

    void SendMessageToPlatform(JSONObject json, ValueCallback<JSONObject> callback);

    void Share(JSONObject json, ValueCallback<JSONObject> callback);

    Object laya_get_value(String key);

    boolean laya_set_value(String key, Object value);

    Object laya_invoke_Method(String method, Bundle args);

    void laya_stop_game_engine();
}
