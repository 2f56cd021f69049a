/*
 * Drives sign-up: requestVerifyCode asks RegisterModel to send a verification code, and register
 * submits the phone, code and password. Both methods reuse callback objects held in fields, so
 * every request of a kind reports through the same instance. Each view call is posted through
 * BdjApplication.mainHandler, so ILoginView runs on that handler's thread and not inside the model
 * callback.
 */
package com.drararel.www.module.my.present;

import android.util.Log;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.UserData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.RegisterModel;
import com.drararel.www.module.my.ui.ILoginView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class RegisterPresenter extends BasePresenter<ILoginView> {

    private String logTag = "RegisterPresenter";
    RegisterModel model = new RegisterModel();

    /**
     * @desc: 请求验证码
     */
    public void requestVerifyCode(String phoneNumber) {
        model.getVerifyCode(phoneNumber, codeCallback);
    }

    /**
     * @desc: 开始注册
     */
    public void register(String phoneNumber, String msgCode, String psd) {
        model.startRegister(phoneNumber, msgCode, psd, registerCallback);
    }

    @Override
    public void destroy() {
        model.detach();
    }

    /**
     * A successful registration is reported to the view as a login tagged 2, and a failed one as a
     * login failure tagged 3. This lets registration reuse the view's login handling.
     */
    private final DataCall<UserData> registerCallback = new DataCall<UserData>() {
        @Override
        public void onSuccess(final UserData userData) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onLoginSuccess(2, userData);
                }
            });
        }

        @Override
        public void onFailure(final int errorCode, final String errorMsg) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onLoginFailure(3, errorCode, errorMsg);
                }
            });
        }
    };

    /**
     * A successful code request is only logged, so the view hears from this callback only on
     * failure. That failure is tagged 2, which keeps it apart from a failed registration (3).
     */
    private final DataCall<Boolean> codeCallback = new DataCall<Boolean>() {
        @Override
        public void onSuccess(Boolean status) {
            Log.i(logTag, "获取验证码成功");
        }

        @Override
        public void onFailure(final int errorCode, final String errorMsg) {
            BdjApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.onLoginFailure(2,errorCode, errorMsg);
                }
            });
        }
    };
}
