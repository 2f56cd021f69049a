/*
 * Collects the sign-in input and passes it to LoginPresenter, which answers through onLoginSuccess
 * or onLoginFailure. The QQ and Weibo buttons go through their SDKs, whose listeners hand the
 * token to the presenter once onActivityResult forwards the SDK answer. WeChat and RegisterAct
 * sign the user in elsewhere, so onResume checks the login state. A success posts a LoginEvent
 * and, when the caller asked for the audit flow, sets the result that caller expects.
 */
package com.drararel.www.module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.LoginInfo;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.module.my.present.LoginPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in of a returning user, the screen that CommonUtil.checkLogin opens: the phone number with
 * its password, or with a verify code sent to it (a filled code field signs in by code), or a QQ,
 * WeChat or Weibo account; a new user goes on to RegisterAct. Closes once a user is signed in.
 */
@CreatePresenter(LoginPresenter.class)
public class LoginAct extends SwipeBackAppAct implements ILoginView, View.OnClickListener {
    @InjectPresenter
    LoginPresenter loginPresenter;

    private EditText etNumber;
    private EditText etPassword;
    private EditText etVertify;
    private SsoHandler ssoHandler;

    @Override
    protected Object createContentView() {
        return R.layout.act_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etNumber = (EditText) findViewById(R.id.et_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        etVertify = (EditText) findViewById(R.id.et_vertify);
        // One listener serves all six buttons, told apart by view id in onClick.
        for (int id : new int[]{R.id.tv_get_vertify, R.id.tv_login, R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo, R.id.tv_register}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from RegisterAct or WeChat with a user
        if (CommonUtil.isLoggedIn()) {
            finishSignedIn();
        }
    }

    /**
     * The older screens open this for their audit list (extra type "shenhe") and wait for the
     * result that their source names: 127 (duanzi) and 128 (tiezi) with "success", else 125.
     */
    private void finishSignedIn() {
        if ("shenhe".equals(getIntent().getStringExtra("type"))) {
            String source = getIntent().getStringExtra("source");
            // Without the shenhe type no result is set, so the caller gets the default cancelled
            // result; a source of tiezi, for example, gets 128 with success true.
            setResult("duanzi".equals(source) ? 127 : "tiezi".equals(source) ? 128 : 125, new Intent().putExtra("success", true));
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // A tap that isFastClickWithin(1500) flags is ignored, so quick repeats do not send a
        // request twice.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        // Both fields are read for every button, though only the code and login buttons use them.
        String phone = etNumber.getText().toString();
        String code = etVertify.getText().toString();
        switch (view.getId()) {
            case R.id.tv_get_vertify:
            case R.id.tv_login:
                // The number is checked before either request, and the password only when the code
                // field is empty.
                if (!SystemUtils.isPhoneNumber(phone)) {
                    ToastUtil.showShort(getString(R.string.input_number_correct));
                } else if (view.getId() == R.id.tv_get_vertify) {
                    loginPresenter.sendLoginCode(phone);
                } else if (!TextUtils.isEmpty(code)) {
                    loginPresenter.loginByPhone(phone, code);
                } else if (TextUtils.isEmpty(etPassword.getText())) {
                    ToastUtil.showShort(getString(R.string.input_password));
                } else {
                    loginPresenter.loginByPassword(phone, etPassword.getText().toString());
                }
                break;
            case R.id.iv_qq:
                if (!BdjApplication.tencent.isQQInstalled(this)) {
                    ToastUtil.showShort(getString(R.string.uninstall_qq));
                } else {
                    // A still-valid QQ session is logged out before login starts a new one.
                    if (BdjApplication.tencent.isSessionValid()) {
                        BdjApplication.tencent.logout(this);
                    }
                    BdjApplication.tencent.login(this, "all", qqListener);
                }
                break;
            case R.id.iv_weixin:
                // No listener is set for WeChat here; this screen closes through the login check
                // in onResume.
                WXEntryActivity.startLogin(this, BdjApplication.wxApi, true);
                break;
            case R.id.iv_weibo:
                // The handler is kept in ssoHandler because onActivityResult must hand the Weibo
                // answer back to this same instance.
                ssoHandler = new SsoHandler(this);
                if (!ssoHandler.isWbAppInstalled()) {
                    ToastUtil.showShort(getString(R.string.uninstall_wb));
                } else {
                    ssoHandler.authorizeClientSso(weiboListener);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterAct.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginFailure(int pos, int code, String msg) {
        // pos and code are not used; an empty message falls back to a general failure text.
        ToastUtil.showShort(TextUtils.isEmpty(msg) ? "登录失败" : msg);
    }

    @Override
    public void onLoginSuccess(int pos, UserData ud) {
        ToastUtil.showShort("登录成功");
        // The LoginEvent carries the user to other subscribers before this screen closes.
        EventBus.getDefault().post(new LoginEvent(true, ud));
        finishSignedIn();
    }

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            // QQ's answer is parsed as JSON from its string form; only a non-empty access_token
            // goes on to the presenter, and errors or a cancel do nothing.
            LoginInfo loginInfo = GsonUtil.fromJson(object.toString(), LoginInfo.class);
            if (!TextUtils.isEmpty(loginInfo.access_token)) {
                loginPresenter.loginByOpenId(loginInfo);
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    private final WbAuthListener weiboListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            // Only the token string is passed on; a cancel or a failure does nothing.
            loginPresenter.loginByToken(oauth2AccessToken.getToken());
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        }
    };

    /** The QQ (11101) and Weibo (32973) answers go back to their SDKs, as in RegisterAct. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are forwarded, and the Weibo one also needs a handler, so a
        // cancelled SDK screen never reaches either listener.
        if (resultCode == RESULT_OK && requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (resultCode == RESULT_OK && requestCode == 32973 && ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
