package org.minovan;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.selnevel.ibridge.IExternalRuntimeProxy;

import org.egret.widget.GameInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host services a running game plugin may ask for, answered by LayaPluginActivity. Replies
 * use the shape of LayaPluginActivity.payResult: {"status":0,"msg":"success"} or a status of -1
 * with a reason. Pay goes to the home page (gamePay), which answers later through payResult.
 */
public class PluginSDK implements IExternalRuntimeProxy {
    private final LayaPluginActivity activity;

    public PluginSDK(LayaPluginActivity activity) {
        this.activity = activity;
    }

    /** The signed-in user of the game page (GameInfo), or status -1 when there is none. */
    @Override
    public void Login(JSONObject json, ValueCallback<JSONObject> callback) {
        GameInfo gameInfo = GameInfo.getGameInfo();
        if (TextUtils.isEmpty(gameInfo.getUserId())) {
            reply(callback, -1, "not logged in", null);
            return;
        }
        JSONObject user = new JSONObject();
        try {
            user.put("userId", gameInfo.getUserId());
            user.put("userName", gameInfo.getUserName() == null ? "" : gameInfo.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reply(callback, 0, "success", user);
    }

    @Override
    public void Logout(JSONObject json, ValueCallback<JSONObject> callback) {
        reply(callback, 0, "success", null);
    }

    @Override
    public void Pay(JSONObject json, ValueCallback<JSONObject> callback) {
        activity.gamePay(json == null ? null : json.toString(), callback);
    }

    /** Opens the share choices of the game menu. */
    @Override
    public void Share(JSONObject json, ValueCallback<JSONObject> callback) {
        activity.OnAction(0, "share");
        reply(callback, 0, "success", null);
    }

    /** Puts the game's shortcut on the home screen. */
    @Override
    public void PushIcon(JSONObject json, ValueCallback<JSONObject> callback) {
        activity.CreateShortcut();
        reply(callback, 0, "success", null);
    }

    @Override
    public void GetFriendsList(JSONObject json, ValueCallback<JSONObject> callback) {
        reply(callback, -1, "not supported", null);
    }

    @Override
    public void OpenBBS(JSONObject json, ValueCallback<JSONObject> callback) {
        reply(callback, -1, "not supported", null);
    }

    @Override
    public void SendMessageToPlatform(JSONObject json, ValueCallback<JSONObject> callback) {
        reply(callback, -1, "not supported", null);
    }

    private static void reply(ValueCallback<JSONObject> callback, int status, String msg, JSONObject data) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("msg", msg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(result);
    }
}
