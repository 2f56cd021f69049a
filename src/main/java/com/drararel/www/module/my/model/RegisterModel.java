/*
 * Runs phone registration as a chain of GET calls that share state through this instance's fields.
 * getVerifyCode sends a signed request and stores the returned seq. startRegister saves the phone,
 * password and callback, then checks the user's code together with that seq. A reply code of 1000
 * stores req and leads to submitRegister, whose reply is turned into UserData, saved, and handed
 * to the callback. The calls must come in that order, because each step reads what the step before
 * stored. Replies are decrypted before parsing, and callbacks of enqueued calls run on OkHttp's
 * background thread.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.UserData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.builder.GetBuilder;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.GsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 注册的 model 层
 */

public class RegisterModel extends BaseModel {
    private String tag = RegisterModel.class.getSimpleName();
    /**
     * Set by getVerifyCode from the seq field and sent as seq by requestVerifyCode; it stays empty
     * until a code request succeeds.
     */
    private String verifySeq = "";
    /**
     * Set from the req field of a verify-code reply with code 1000, and sent as req to the
     * register call.
     */
    private String requestId = "";
    private String phone = "";
    private String password = "";
    private OkHttp http = new OkHttp(OkManager.getShortClient());

    /**
     * Callback for the current registration. Every later step reports through it, and each
     * startRegister call replaces it.
     */
    private DataCall<UserData> userCallback;


    /**
     * The username sent is the masked phone rather than the raw number, and the password goes out
     * AES-encrypted.
     */
    private void submitRegister() {
        String nPhone = maskPhone(phone);
        final String nPassword = DigestUtils.encryptAes(password);
        final GetBuilder builder = http.newGetBuilder().url("https://d.api.demoapp.example/user/api/register").
                addParam("password",nPassword).addParam("req",requestId).addParam("username",nPhone);
        builder.tag(RegisterModel.this)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(tag,"register onFailure response:");
                        if (null == userCallback) {
                            return;
                        }
                        userCallback.onFailure(1000, "请求网络数据失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        handleRegisterResponse(builder,response);
                    }
                });
    }

    /**
     * A null callback stops the flow before any field changes and before any request is sent.
     */
    public void startRegister(String phone, String pwd, String code, DataCall<UserData> callback) {
        if (null == callback) {
            return;
        }
        this.phone = phone;
        this.password = pwd;
        this.userCallback = callback;

        requestVerifyCode(phone, code);
    }

    /**
     * verifySeq should already hold the seq from getVerifyCode; if it does not, an empty seq is
     * sent.
     */
    private void requestVerifyCode(String phone, String code) {
        final GetBuilder builder =  http.newGetBuilder().url("https://d.api.demoapp.example/user/api/verify_code").addParam("phonenum",phone).
                addParam("countrycode","86").addParam("verifycode",code).addParam("seq",verifySeq);
        builder.tag(RegisterModel.this)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(tag,"register onFailure response:" + e.toString());
                        if (null == userCallback) {
                            return;
                        }
                        userCallback.onFailure(1000, "请求网络数据失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        handleVerifyCodeResponse(builder,response);
                    }
                });
    }

    private void handleVerifyCodeResponse(final GetBuilder builder, final Response response) {
        boolean hasError = false;
        if (null == userCallback) {
            return;
        }
        try {
            String body = response.body().string();
            String nResponse = DigestUtils.decryptAes(body);
            LogUtil.info(tag,"parseVeriyCode  " + "nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            int code = jsonObject.getInt("code");
            // Code 1000 is the case that continues: it stores req and sets hasError, and the
            // finally block then closes the response and starts submitRegister.
            if (code == 1000) {
                hasError = true;
                requestId = jsonObject.getString("req");
            } else {
                String msg = jsonObject.getString("msg");
                userCallback.onFailure(code, msg);
            }
        } catch (Exception e) {
            // Any exception, including a missing msg on a non-1000 code, is reported with
            // Code.valueTwo000 and the exception text.
            userCallback.onFailure(Code.valueTwo000, e.toString());
        } finally {
            // Closing here releases the verify-code response before the register request starts.
            response.close();
            if (hasError) {
                submitRegister();
            }
        }
    }

    private void handleRegisterResponse(GetBuilder builder, Response response) {
        try {
            if (null == userCallback) {
                return;
            }
            // A non-2xx HTTP status fails with 1000 before the body is read.
            if (!response.isSuccessful()) {
                userCallback.onFailure(1000, "请求网络数据失败");
                return;
            }
            String body = response.body().string();
            String nResponse = DigestUtils.decryptAes(body);
            LogUtil.info(tag,"loadNetPost onSuccess nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            int code = jsonObject.getInt("code");
            // msg is read before the code check, so a reply with code 1000 but no msg throws and
            // ends in onFailure.
            String msg = jsonObject.getString("msg");
            if (code == 1000) {
                String info = jsonObject.optString("info");
                // info holds the user JSON; optString gives an empty string when it is absent.
                saveUserData(builder, response, userCallback, info);
            } else {
                userCallback.onFailure(code, msg);
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(tag,"数据解析失败", e);
            userCallback.onFailure(Code.valueTwo000, e.toString());
        } finally {
            response.close();
        }
    }

    /**
     * The id is saved and the cookies attached, and the user is stored in UserModule, all before
     * the callback receives it.
     */
    private void saveUserData(final GetBuilder builder, Response response, final DataCall<UserData> callback, String data) {
        final UserData userData = GsonUtil.fromJson(data,UserData.class);
        CommonUtil.saveUserId(userData.id);
        Headers headers = response.headers();
        if (null != builder.request) {
            // Cookie.parseAll keeps the Set-Cookie headers of the register reply that apply to the
            // request URL.
            userData.cookies = Cookie.parseAll(builder.request.url(), headers);
        }
        UserModule.getInstance().setUser(userData);
        callback.onSuccess(userData);

    }

    /**
     * Keeps the first three characters and everything from index 7 on, puts xxxx between them and
     * adds a fixed prefix. Example: 13812345678 becomes 138xxxx5678 after the prefix. A phone
     * shorter than 7 characters makes substring throw StringIndexOutOfBoundsException.
     */
    private String maskPhone(String phone) {
        //隐藏加密
        String prev = phone.substring(0, 3);
        prev = prev + "xxxx";
        String after = phone.substring(7);
        String nPhone = prev + after;
        nPhone = "用户" + nPhone;
        return nPhone;
    }

    /**
     * time is read once, in epoch millis, and the same value goes into the time parameter and into
     * the signature.
     */
    public void getVerifyCode(final String phone, final DataCall<Boolean> callback) {
        final long time = System.currentTimeMillis();
        String device_id = CommonUtil.getDeviceId();
        String sec = buildSignature(device_id, phone, time);
        http.newGetBuilder().url("https://d.api.demoapp.example/user/api/get_verify").addParam("phonenum",phone).addParam("countrycode","86")
                .addParam("verifytype","1").addParam("device_id",device_id).addParam("time",String.valueOf(time))
                .addParam("sec",sec).tag(RegisterModel.this).execute(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    String nResponse = DigestUtils.decryptAes(response);
                    LogUtil.info(tag,"getVertify:" + nResponse);
                    JSONObject jsonObject = new JSONObject(nResponse);
                    int code = jsonObject.getInt("code");
                    // Code 1000 only stores seq for the later verify-code request; the callback is
                    // called only on the failure paths.
                    if (code == 1000) {
                        verifySeq = jsonObject.optString("seq");

                    } else {
                        String msg = jsonObject.getString("msg");
                        callback.onFailure(code, msg);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; its text is passed on with
                    // Code.valueTwo000.
                    callback.onFailure(Code.valueTwo000, e.toString());
                    LogUtil.errorWithTagAndThrowable(tag, "", e);
                }

                LogUtil.info(tag,"getVertify onSuccess："+response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(tag,"getVertify onFailure "+ "errorCode:" + errorCode + "  errorMsg:" +errorMsg);
                if (null == callback) {
                    return;
                }
                // A transport error is reported as 1000, whatever errorCode the wrapper gave.
                callback.onFailure(1000, "请求网络数据失败");

            }
        });

    }

    /**
     * Passes the device id, phone and time to DigestUtils.buildSign in that order.
     */
    private String buildSignature(String device_id, String phone, long time) {
        return DigestUtils.buildSign(device_id, phone, time);
    }

    /**
     * Cancels pending requests tagged with this instance; every request in this class sets that
     * tag.
     */
    public void detach() {
        http.cancelByTag(RegisterModel.this);
    }
}
