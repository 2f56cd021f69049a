/*
 * Receives WeChat's callbacks through the SDK. onCreate and onNewIntent pass each intent to
 * BdjApplication.wxApi.handleIntent, which calls onReq or onResp on this activity. onResp splits
 * by command type into login and share handling, both of which end in toasts, and finishes the
 * activity in every case. A successful login runs loginWithCode, whose network callbacks post
 * their toasts and events to the main thread through BdjApplication.mainHandler. startLogin is the
 * outgoing half: it sends the SendAuth request whose state is checked when the answer returns.
 */
package com.drararel.www.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.module.my.model.LoginCall;
import com.drararel.www.module.my.model.LoginModel;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's entry activity: WeChat opens it with the answer to a login (SendAuth) or share
 * (SendMessageToWX) request. A login answer carries a code, which is exchanged for the app's user
 * through LoginModel.loginWeixin; the result is posted as a LoginEvent. The activity shows
 * nothing and finishes as soon as the answer is handled.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * Sent with the login request and checked on the answer, so an answer to another app's
     * request is ignored.
     */
    private static final String LOGIN_STATE = "drararel_wx_login";

    /**
     * Asks WeChat to sign the user in. When WeChat is not installed, nothing is sent, and a toast
     * says so if showNotInstalledToast is set.
     */
    public static void startLogin(Context context, IWXAPI api, boolean showNotInstalledToast) {
        if (api == null || !api.isWXAppInstalled()) {
            if (showNotInstalledToast) {
                ToastUtil.showShort(context.getString(R.string.uninstall_wx));
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile, not only their identity.
        req.scope = "snsapi_userinfo";
        req.state = LOGIN_STATE;
        // The answer does not come back to the caller; WeChat starts this activity with it.
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWeChatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest answer when the activity is reused.
        setIntent(intent);
        handleWeChatIntent(intent);
    }

    /**
     * Hands the intent to the SDK, which calls onReq or onResp; an intent the SDK does not take
     * just closes the activity.
     */
    private void handleWeChatIntent(Intent intent) {
        IWXAPI api = BdjApplication.wxApi;
        // With no api registered in the application, nothing can be parsed, so the activity just
        // closes.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.info(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        // Any other response type is only logged before the activity closes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleLoginResp((SendAuth.Resp) resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            handleShareResp(resp);
        }
        finish();
    }

    private void handleLoginResp(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A success whose state differs from LOGIN_STATE, or that carries no code, is
                // treated as a failed login.
                if (!LOGIN_STATE.equals(resp.state) || TextUtils.isEmpty(resp.code)) {
                    ToastUtil.showShort("登录失败");
                    return;
                }
                loginWithCode(resp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showShort("已取消登录");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.showShort("已拒绝授权");
                break;
            default:
                ToastUtil.showShort("登录失败");
                break;
        }
    }

    /**
     * The exchange runs after this activity has finished; LoginModel keeps the user, and the
     * result is announced on the main thread.
     */
    private static void loginWithCode(String code) {
        new LoginModel().loginWeixin(code, new LoginCall() {
            @Override
            public void onSuccess(final UserData userData) {
                // Posting to mainHandler puts the toast and the event on the main thread, whatever
                // thread the callback runs on.
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort("登录成功");
                        // Subscribers receive the user data with the success flag. A failure posts
                        // no LoginEvent, only a toast.
                        EventBus.getDefault().post(new LoginEvent(true, userData));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                LogUtil.info(TAG, "loginWeixin onFailure " + errorCode + " " + errorMsg);
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the server's message when there is one, otherwise a generic
                        // failure text.
                        ToastUtil.showShort(TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Share reports are recorded by ShareUtil when the request is sent; here the user only learns
     * how the share ended.
     */
    private void handleShareResp(BaseResp resp) {
        // Every share result, including denied or unknown codes, ends in one of three toasts.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.showShort("分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showShort("已取消分享");
                break;
            default:
                ToastUtil.showShort("分享失败");
                break;
        }
    }
}
