/*
 * Handles account cancellation by phone. requestCancelCode asks LoginModel for a verification
 * code, and cancelPhone sends the number and code through the model's verify-login call. A single
 * shared LoginCall posts the outcome to BdjApplication.mainHandler, so the view is called on that
 * handler's thread, always with 1 as the first argument.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.UserData;
import com.drararel.www.module.my.model.LoginCall;
import com.drararel.www.module.my.model.LoginModel;
import com.drararel.www.module.my.ui.ILoginView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class CancellPhonePresenter extends BasePresenter<ILoginView> {

    private LoginModel model;

    private String logTag= "LoginPresenter";

    public CancellPhonePresenter(){
        this.model =new LoginModel();
    }

    @Override
    public void destroy() {
        this.model.cancelRequests();
    }

    /**
     * Shared by every cancelPhone call, so overlapping requests all report to the view through the
     * same path.
     */
    private final LoginCall callback = new LoginCall() {
        @Override
        public void onSuccess(final UserData userdata) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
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

    /**
     *  注销手机账号
     * @param phonenumber 手机号码
     * @param verify_code  验证码
     */
    public void cancelPhone(String phonenumber, String verify_code){
        model.loginVerify(phonenumber,verify_code,callback);
    }

    /**
     * 注销账号请求验证码
     */
    public void requestCancelCode(String phoneNumber) {
        // No callback is given, so the presenter learns nothing about how this request ends.
        model.requestVerifyCode(phoneNumber);
    }

}
