/*
 * Offers several ways to log in: by password, by verification code, and by tokens or codes handed
 * to the model's third-party login calls. All of them delegate to LoginModel with one shared
 * LoginCall. That callback posts success or failure to BdjApplication.mainHandler and calls the
 * view with 1 as the first argument, so every login path lands in the same two view methods.
 * destroy cancels pending model requests.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.LoginInfo;
import com.drararel.www.bean.UserData;
import com.drararel.www.module.my.model.LoginCall;
import com.drararel.www.module.my.model.LoginModel;
import com.drararel.www.module.my.ui.ILoginView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class LoginPresenter extends BasePresenter<ILoginView> {

    private LoginModel model;

    private String logTag= "LoginPresenter";

    public LoginPresenter(){
        this.model =new LoginModel();
    }

    @Override
    public void destroy() {
        this.model.cancelRequests();
    }

    /**
     * Reused by every login method, so the view cannot tell from the callback which login path
     * produced a result.
     */
    private final LoginCall callback = new LoginCall() {
        @Override
        public void onSuccess(final UserData userdata) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.errorWithTag("1111","UserData:"+userdata.toString());
                    view.onLoginSuccess(1,userdata);
                }
            });
        }

        @Override
        public void onFailure(final int code, final String errorMsg) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onLoginFailure(1,code,errorMsg);
                }
            });
        }
    };

    public void loginByPassword(String phoneNum, String psw){
        model.loginPassword(phoneNum,psw,callback);
    }

    public void loginByPhone(String phone, String verify){
        model.loginVerify(phone,verify,callback);
    }

    public void loginByToken(String token){
        model.loginWeibo(token,callback);
    }

    /**
     * Only openid and access_token are taken from the LoginInfo.
     */
    public void loginByOpenId(LoginInfo token){
        model.loginQQ(token.openid,token.access_token,callback);
    }

    public void loginByAuthCode(String token){
        model.loginWeixin(token,callback);
    }

    /**
     * No callback is given, so the view is not told whether the code was sent.
     */
    public void sendLoginCode(String phoneNum) {
        model.requestVerifyCode(phoneNum);
    }

    /**
     * Forwards linkType to the model's loadCollects without a callback.
     */
    public void unbind(String linkType) {
        model.loadCollects(linkType);
    }
}
