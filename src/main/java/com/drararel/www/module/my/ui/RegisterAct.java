/*
 * Runs the phone-number sign-up screen and its third-party login shortcuts. Three text watchers
 * copy the phone, code and password inputs into string fields and re-check whether the submit
 * button may be enabled. Clicks pass through onViewClicked to one of these actions: request a
 * verify code, submit the registration, log in with QQ, Weixin or Weibo, or leave the screen.
 * RegisterPresenter and LoginPresenter do the network work, and the ILoginView callbacks
 * onLoginSuccess and onLoginFailure hide the loading view and react to the result. A main-looper
 * Handler drives a one-second countdown on the verify-code button, and onActivityResult forwards
 * SDK results to the QQ listener or the saved Weibo SsoHandler.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.LoginInfo;
import com.drararel.www.bean.UserData;
import com.drararel.www.common.AgreementActivity;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.module.my.present.LoginPresenter;
import com.drararel.www.module.my.present.RegisterPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.widget.LoadingView;
import com.drararel.www.wxapi.WXEntryActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Both presenters are injected into the annotated fields below. Registration and code requests use
 * registerPresenter, and the QQ and Weibo paths use loginPresenter.
 */
@CreatePresenter({RegisterPresenter.class,LoginPresenter.class})
public class RegisterAct extends SwipeBackAppAct implements ILoginView {
    @InjectPresenter
    RegisterPresenter registerPresenter;
    @InjectPresenter
    LoginPresenter loginPresenter;

    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_vertify)
    EditText etVertify;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_cancel_number)
    ImageView ivCancelNumber;
    @BindView(R.id.iv_cancel_password)
    ImageView ivCancelPassword;
    @BindView(R.id.line_number)
    View lineNumber;
    @BindView(R.id.line_secret)
    View linePassword;
    @BindView(R.id.line_vertify)
    View lineVertify;
    // Latest text of each input, written only by the text watchers. Each stays null until its
    // field first changes, which is why updateLoginButton checks for null before emptiness.
    String phoneNumber;
    String verifyCode;
    String password;
    // Seconds left on the verify-code button. It is set to countdownTotal when a code is requested
    // and lowered by one on each handler tick.
    private int countdown;
    private final int countdownTotal = 60;
    private final int tickInterval = 1000;
    // What tickMessage identifies is a countdown tick; tickInterval is the delay in milliseconds
    // between ticks, so 60 ticks span about one minute.
    private final int tickMessage = 100;
    @BindView(R.id.tv_get_vertify)
    TextView tvGetVertify;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.v_status_height)
    View v_status_height;
    // Bound to the main looper so tick handling can update views. Each tick decrements countdown
    // and re-posts itself while countdown is above zero. For example, starting from 60, the label
    // reads 59s after one second, and the 60th tick brings countdown to 0, restores the prompt
    // text and makes the button clickable again.
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickMessage) {
                countdown--;
                if (countdown == 0) {
                    tvGetVertify.setText(R.string.input_vertity);
                    tvGetVertify.setClickable(true);
                } else {
                    tvGetVertify.setText(countdown + "s");
                    handler.sendEmptyMessageDelayed(tickMessage, tickInterval);
                }

            }
        }
    };

    @Override
    protected Object createContentView() {
        return R.layout.act_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only when ImmersionBar reports dark status-bar font support is the status-bar spacer
        // pushed down by the notch height, so the content clears the cutout.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_status_height.getLayoutParams();
            params.topMargin = params.topMargin + AndroidPUtils.getNotchHeight(this);
        }

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each change stores the text, colours the underline red when the field is non-empty
            // and grey when empty, shows the clear icon only while there is text, and re-evaluates
            // the submit button.
            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                lineNumber.setBackgroundResource(TextUtils.isEmpty(phoneNumber) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                ivCancelNumber.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
                updateLoginButton();
            }
        });

        etVertify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The code field has no clear icon, so only its underline and the button state follow
            // its text.
            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
                lineVertify.setBackgroundResource(TextUtils.isEmpty(verifyCode) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                updateLoginButton();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Handled the same way as the phone field: the text is stored, the underline and clear
            // icon follow it, and the button is re-evaluated.
            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                linePassword.setBackgroundResource(TextUtils.isEmpty(password) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                ivCancelPassword.setVisibility(TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE);
                updateLoginButton();
            }
        });

        // Submit starts disabled until updateLoginButton finds all three inputs acceptable.
        tvLogin.setClickable(false);
    }

    @OnClick({R.id.rl_register_title, R.id.register_login, R.id.tv_statement, R.id.iv_cancel_number, R.id.iv_cancel_password, R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo, R.id.tv_login, R.id.tv_get_vertify})
    public void onViewClicked(View view) {
        // Clicks that ViewUtils.isFastClickWithin(1500) reports as too quick are ignored before
        // any branch runs.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_login:
                // The phone number is checked before the loading view appears; submitRegister
                // repeats this check and then checks the code and the password.
                if (!SystemUtils.isPhoneNumber(phoneNumber)) {
                    ToastUtil.showShort(getString(R.string.input_number_correct));
                    return;
                }
                loadingView.setText("注册中...");
                loadingView.setVisibility(View.VISIBLE);
                submitRegister();
                break;
            case R.id.tv_get_vertify:
                requestVerifyCode();
                break;
            case R.id.iv_cancel_number:
                etNumber.setText("");
                break;

            case R.id.iv_cancel_password:
                etPassword.setText("");
                break;

            case R.id.iv_qq:
                loginWithQq();
                break;

            case R.id.iv_weixin:
                loginWithWeixin();
                break;

            case R.id.iv_weibo:
                loginWithWeibo();
                break;

            // Both the title bar and the go-to-login link simply leave this screen through
            // onBackPressed.
            case R.id.rl_register_title:
                onBackPressed();
                break;

            case R.id.register_login:
                onBackPressed();
                break;
            case R.id.tv_statement:
                AgreementActivity.start(this, 2);

                break;
            default:
                break;
        }
    }

    // Validates the number, makes the button unclickable and starts the 60-second countdown before
    // asking the presenter to send the code. The button only becomes clickable again when the
    // countdown reaches zero, so a new request cannot be made from it until then.
    private void requestVerifyCode() {
        if (!SystemUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort(getString(R.string.input_number_correct));
            return;
        }
        tvGetVertify.setClickable(false);
        countdown = countdownTotal;
        tvGetVertify.setText(countdown + "s");
        tvGetVertify.setTextColor(getResources().getColor(R.color.color_ff2d55));
        handler.sendEmptyMessageDelayed(tickMessage, tickInterval);
        registerPresenter.requestVerifyCode(phoneNumber);
    }

    /**
     * 注册提交
     */
    private void submitRegister() {
        // Checks run in the order phone, code, password. The first failure shows its own toast and
        // stops. Only if all pass does the presenter receive the phone, password and code, in that
        // argument order.
        if (!SystemUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort(getString(R.string.input_number_correct));
            return;
        }
        if (verifyCode.isEmpty()) {
            ToastUtil.showShort(getString(R.string.input_vertity));
            return;
        }
        if(password.isEmpty() ){
            ToastUtil.showShort(getString(R.string.input_password));
            return;
        }
        registerPresenter.register(phoneNumber, password, verifyCode);

    }


    // Hides the spinner, then shows the server message if there is one. Only when the message is
    // empty does it show a generic failure and reset inputs: for login type 3 it resets countdown
    // to 60 and clears the phone; otherwise it clears the code and disables the submit button.
    @Override
    public void onLoginFailure(int loginType, int code, String message) {
        loadingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showShort(message);
        } else {
            ToastUtil.showShort("注册失败");
            if (loginType == 3) {
                countdown = 60;
                etNumber.setText("");
            } else {
                etVertify.setText(null);
                tvLogin.setClickable(false);
                tvLogin.setBackgroundResource(R.color.color_e6e6e6);
            }
        }
    }

    // Login types 0 to 3 each show a toast and finish. For any type, the keyboard is then hidden
    // and a LoginEvent carrying the user data is posted on the default EventBus.
    @Override
    public void onLoginSuccess(int loginType, UserData userData) {
        loadingView.setVisibility(View.GONE);
        if (loginType == 2) {
            ToastUtil.showShort("注册成功");
            finish();
        } else if (loginType == 0) {
            ToastUtil.showShort("登录成功");
            finish();
        } else if (loginType == 1) {
            ToastUtil.showShort("登录成功");
            finish();
        } else if (loginType == 3) {
            ToastUtil.showShort("登录成功");
            finish();
        }
        hideKeyboard();
        EventBus.getDefault().post(new LoginEvent(true, userData));
        finish();
    }

    // Uses the code field's window token; all inputs share this activity's window, so the keyboard
    // closes whichever field has focus.
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etVertify.getWindowToken(), 0);
    }

    /*更新注册按钮状态*/
    private void updateLoginButton() {
        // The button is first set disabled and light red, so every early return below leaves it
        // off. It is enabled only when all three strings are non-null and non-empty and the
        // password has at least six characters. For example, a 5-character password keeps it
        // disabled even with a valid number and code.
        tvLogin.setClickable(false);
        tvLogin.setBackgroundResource(R.drawable.shape_rectangle_red_light);
        if (phoneNumber == null) {
            return;
        }
        if (password == null) {
            return;
        }

        if (verifyCode == null) {
            return;
        }
        if (phoneNumber.isEmpty()) {
            return;
        }
        if (password.isEmpty()) {
            return;
        }

        if (verifyCode.isEmpty()) {
            return;
        }
        if(password.length()<6){
            return;
        }

        tvLogin.setClickable(true);
        tvLogin.setBackgroundResource(R.drawable.login_selector);
    }

    // Shows a toast and stops when QQ is not installed. Otherwise it starts a login with scope
    // "all", and the outcome reaches qqListener.
    private void loginWithQq() {
        Tencent mTencent = BdjApplication.tencent;
        if (!mTencent.isQQInstalled(this)) {
            ToastUtil.showShort(context.getString(R.string.uninstall_qq));
            return;
        }
        // When a QQ session is already valid, it is ended first so that a new login is started.
        if (mTencent.isSessionValid()) {
            mTencent.logout(this);
        }
        if (!mTencent.isSessionValid()) {
            LogUtil.info("qqLogin", "login");
            mTencent.login(this, "all", qqListener);
        }
    }

    private void loginWithWeixin() {
        // Weixin login is handed to WXEntryActivity together with the application-wide API object.
        WXEntryActivity.startLogin(this, BdjApplication.wxApi, true);
    }

    // Kept in a field because onActivityResult must hand the Weibo result back to this same
    // handler. It stays null until a Weibo login is attempted.
    private SsoHandler ssoHandler;

    private void loginWithWeibo() {
        ssoHandler = new SsoHandler(this);
        if (!ssoHandler.isWbAppInstalled()) {
            ToastUtil.showShort(context.getString(R.string.uninstall_wb));
            return;
        }
        // On success, only the access token string goes to loginPresenter. Cancel and failure only
        // log and show nothing to the user.
        ssoHandler.authorizeClientSso(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                LogUtil.info("weiboLogin", "onSuccess oauth2AccessToken:" + oauth2AccessToken);
                loginPresenter.loginByToken(oauth2AccessToken.getToken());
            }

            @Override
            public void cancel() {
                LogUtil.info("weiboLogin", "cancel");

            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                LogUtil.info("weiboLogin", "onFailure");

            }
        });
    }

    /*qq登录监听*/
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            // The SDK result's string form is parsed as JSON into LoginInfo. An empty access token
            // ends the flow silently; otherwise the whole LoginInfo is passed to loginByOpenId.
            LogUtil.info("qqLogin", "onComplete object:" + object.toString());
            LoginInfo loginInfo = GsonUtil.fromJson(object.toString(), LoginInfo.class);
            if (TextUtils.isEmpty(loginInfo.access_token)) {
                return;
            }
            loginPresenter.loginByOpenId(loginInfo);
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.info("qqLogin", "onError");
        }

        @Override
        public void onCancel() {
            LogUtil.info("qqLogin", "onCancel");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info("RegisterAct", "requestCode:" + requestCode + "  resultCode:" + resultCode);

        // Non-OK results are ignored. Otherwise request code 11101 is routed through
        // Tencent.onActivityResultData to qqListener, and 32973 goes to the saved SsoHandler if a
        // Weibo login created one.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11101:
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                break;

            case 32973:
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then hides the keyboard and finishes explicitly. The
        // title and go-to-login clicks also take this path.
        super.onBackPressed();
        hideKeyboard();
        finish();
    }
}
