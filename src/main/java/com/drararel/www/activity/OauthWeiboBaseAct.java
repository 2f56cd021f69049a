package com.drararel.www.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.drararel.www.BdjApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import org.json.JSONObject;

/**
 * Base of the older screens that sign in with or share to Sina Weibo and QQ. It holds the SDK
 * handles (mWeibo, mSsoHandler, mTencent) that the screens pass to their share helpers and
 * receives both SDKs' results: it is the WeiboAuthListener and the QQ IUiListener of the screen.
 * <p>
 * A Weibo authorization ends in onComplete(Bundle): the base keeps the token in mAccessToken
 * (shared by all screens) and calls onOauthComplete(). A QQ result ends in
 * onComplete(JSONObject). Screens bind the new account to the user in their overrides;
 * bindTencent() is where a screen binds a Tencent Weibo account after its login screen returns.
 */
public class OauthWeiboBaseAct extends SensorBaseActivity implements WeiboAuthListener, IUiListener {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /** The last Weibo token that authorization returned, or null before any. */
    public static Oauth2AccessToken mAccessToken;

    protected Weibo mWeibo = new Weibo();
    protected SsoHandler mSsoHandler;
    protected Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = BdjApplication.tencent != null ? BdjApplication.tencent
                : Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    /** Weibo authorization succeeded: the token is kept, then onOauthComplete() runs. */
    @Override
    public void onComplete(Bundle values) {
        if (values == null) {
            return;
        }
        String token = values.getString("access_token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mAccessToken = new Oauth2AccessToken(token, values.getString("expires_in"));
        if (mAccessToken.isSessionValid()) {
            AccessTokenKeeper.keepAccessToken(this, mAccessToken);
            onOauthComplete();
        }
    }

    /** Called after a valid Weibo token has been kept. */
    public void onOauthComplete() {
    }

    @Override
    public void onWeiboException(WeiboException exception) {
    }

    @Override
    public void onError(WeiboDialogError error) {
    }

    /** Both SDKs report a cancelled authorization here; nothing changes. */
    @Override
    public void onCancel() {
    }

    /** QQ result: the SDK hands over a JSONObject, which goes to onComplete(JSONObject). */
    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject) {
            onComplete((JSONObject) response);
        }
    }

    /** A QQ sign-in finished; screens bind the QQ account here. */
    public void onComplete(JSONObject values) {
    }

    /** A QQ request failed; screens show the error. */
    @Override
    public void onError(UiError error) {
    }

    /** Binds the Tencent Weibo account that the login screen stored; screens override it. */
    public void bindTencent() {
    }
}
