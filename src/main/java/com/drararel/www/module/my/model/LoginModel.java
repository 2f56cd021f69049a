/*
 * Runs the user's login flows and two related requests over a shared OkHttp client: password, SMS
 * code, WeChat, Weibo and QQ login, fetching an SMS code and loading bookmarks. Each login builds
 * a GET request tagged with this model and enqueues it. When a response arrives, it reports the
 * request's round-trip time to TimeOutReport, then hands the response to a handler. The handler
 * AES-decrypts the body, parses the JSON, checks a status field, and on success passes the "info"
 * JSON to handleUserInfo. handleUserInfo builds the UserData, attaches cookies, stores the user
 * globally and notifies the callback. requestVerifyCode and loginVerify share verifySeq, so a code
 * request must succeed before the SMS login can send a matching seq.
 */
package com.drararel.www.module.my.model;

import android.content.Context;

import com.drararel.www.bean.CollectInfo;
import com.drararel.www.bean.UserData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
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
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.LoginUtil;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request carries this instance as its tag, so cancelRequests can stop them all at once.
 */
public class LoginModel extends BaseModel {

    private String tag = LoginModel.class.getSimpleName();

    private OkHttp okHttp;

    /**
     * Holds the "seq" from the latest successful requestVerifyCode response. It stays empty until
     * then, and each new code request overwrites it. loginVerify reads it when building its
     * request.
     */
    private String verifySeq = "";

    private Context context;

    public LoginModel() {
        // All requests from this model go through the short-timeout client supplied by OkManager.
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    /**
     * Logs in with phone and password. The parameters come from LoginUtil.buildLoginParams with
     * type 1, and the result is parsed by parseLoginResponse.
     */
    public void loginPassword(String phoneNum, String password, final LoginCall callback) {
        final GetBuilder builder = okHttp.newGetBuilder()
                .url("https://api.app.example/user/api/login")
                .params(LoginUtil.buildLoginParams(1, phoneNum, password))
                .tag(this);
        // enqueue is asynchronous, so the callback methods run on OkHttp's worker thread, not the
        // caller's thread.
        builder.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag,"loginPassword onFailure response:" );
                // With no callback, a network failure is only logged.
                if(callback == null)return;
                callback.onFailure(1000,"请求网络数据失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Round-trip time comes from OkHttp's own timestamps. For example, sent at 1000
                // and received at 1350 gives 350 ms for the timeout report.
                long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                // The builder is passed on so that handleUserInfo can parse cookies against the
                // request URL.
                parseLoginResponse(builder, response, callback);
            }
        });
    }

    /**
     * Handles the responses of both password and SMS login. Here the status is in "code", with
     * 1000 meaning success. Any other code goes to onFailure together with "msg".
     */
    private void parseLoginResponse(GetBuilder builder, Response response, LoginCall callback) {
        if (callback == null) {
            // The response is closed even when nobody listens, so the connection is released.
            response.close();
            return;
        }
        try {
            if (!response.isSuccessful()) {
                callback.onFailure(1000, "请求网络数据失败");
                return;
            }
            // The body arrives as AES-encrypted text, and decryptAes turns it into a JSON string.
            // The body can be read only once.
            String nResponse = DigestUtils.decryptAes(response.body().string());
            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            // getInt and getString throw if "code" or "msg" is missing. The catch below turns that
            // into Code.ERROR.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if(code == 1000){
                // optString returns an empty string when "info" is absent, and that string is
                // handed to Gson.
                handleUserInfo(builder, response, callback, jsonObject.optString("info"));
            }else{
                callback.onFailure(code, msg);
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(tag, "数据解析失败", e);
            callback.onFailure(Code.ERROR, "解析数据失败");
        }finally {
            response.close();
        }
    }

    /**
     * Shared success step of all five login flows. Cookies are parsed from the response's
     * Set-Cookie headers, using the URL of the request the builder holds, and are kept only when
     * that request is non-null.
     */
    private void handleUserInfo(GetBuilder builder, Response response, LoginCall callback, String info) {
        UserData user = GsonUtil.fromJson(info, UserData.class);
        LogUtil.info(tag, "login onSuccess 解析个人信息: " + user.toString());
        Headers headers = response.headers();
        if (builder.request != null) {
            user.cookies = Cookie.parseAll(builder.request.url(), headers);
        }
        // The user is stored in UserModule and its id saved before onSuccess runs, so the callback
        // already sees the logged-in state.
        UserModule.getInstance().setUser(user);
        CommonUtil.saveUserId(user.id);
        callback.onSuccess(user);
    }

    /**
     * Logs in with an SMS code. The seq is taken from verifySeq at the moment the request is
     * built, so it must come from a completed requestVerifyCode.
     */
    public void loginVerify(String phoneNum, String sms, final LoginCall callback) {
        final GetBuilder builder = okHttp.newGetBuilder()
                .url("https://api.app.example/user/api/login_by_verify/")
                .tag(this)
                .addParams("phonenum", phoneNum)
                .addParams("countrycode", "86")
                .addParams("verifycode", sms)
                .addParams("seq", verifySeq);
        builder.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTagAndThrowable(tag, "loginVertify IOException", e);
                if(callback == null)return;
                callback.onFailure(Code.ERROR,"请求网络数据失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                parseLoginResponse(builder, response, callback);
            }
        });
    }

    /**
     * Cancels every request tagged with this model, whether it is a login, a code request or a
     * bookmark load.
     */
    public void cancelRequests() {
        okHttp.cancelByTag(this);
    }

    /**
     * Sends the WeChat authorization code, with type "weixin" and the app id, to the binding URL.
     * handleWeixinResponse parses the result.
     */
    public void loginWeixin(String code, final LoginCall callback) {
        final GetBuilder builder = okHttp.newGetBuilder()
                .url(Ports.bindingUrl)
                .addParams("code", code)
                .addParams("type", "weixin")
                .addParams("appid", "YOUR_WECHAT_APP_ID")
                .tag(this);
        builder.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTagAndThrowable(tag, "loginWX onFailure", e);
                if(callback == null)return;
                callback.onFailure(1000, "请求网络数据失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.info(tag,"loginWX onResponse");
                long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                handleWeixinResponse(builder, response, callback);
            }
        });
    }

    /**
     * Unlike parseLoginResponse, this handler reads its status from "result", with 0 meaning
     * success, and its message from "result_msg".
     */
    private void handleWeixinResponse(GetBuilder builder, Response response, LoginCall callback) {
        if(callback == null){
            response.close();
            return;
        }
        try {
            if(!response.isSuccessful()){
                callback.onFailure(1000,"请求网络数据失败");
                return;
            }
            String nResponse = DigestUtils.decryptAes(response.body().string());
            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            int code = jsonObject.getInt("result");
            String msg = jsonObject.getString("result_msg");
            if(code == 0){
                handleUserInfo(builder, response, callback, jsonObject.optString("info"));
            }else{
                callback.onFailure(code, msg);
                return;
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(tag, "数据解析失败", e);
            callback.onFailure(Code.ERROR, "解析数据失败");
        }finally {
            response.close();
        }
        // Reached only when the try block did not return, that is after success or after a caught
        // exception. By then the response is already closed and only its description is logged.
        LogUtil.info(tag, "loginPassword onSuccess response:" + response);
    }

    /**
     * Binds a Weibo access token through the open API with type "sina" and app "8". The token is
     * sent with "##" appended.
     */
    public void loginWeibo(String access_token, final LoginCall callback) {
        final GetBuilder builder = okHttp.newGetBuilder()
                .url(Ports.apiOpenUrl)
                .addParams("c", "user")
                .addParams("a", "binding")
                .addParams("format", "json")
                .addParams("type", "sina")
                .addParams("app", "8")
                .addParams("token", access_token + "##")
                .tag(this);
        builder.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTagAndThrowable(tag, "loginWeibo onFailure", e);
                if(callback != null){
                    callback.onFailure(1000, "请求网络数据失败");
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.info(tag,"loginWeibo onResponse："+response);
                long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                handleWeiboResponse(builder, response, callback);
            }
        });
    }

    /**
     * Same flow as handleWeixinResponse, except that a caught exception reports e.toString() to
     * the callback instead of a fixed message.
     */
    private void handleWeiboResponse(GetBuilder builder, Response response, LoginCall callback) {
        if(callback == null){
            response.close();
            return;
        }
        try {
            if(!response.isSuccessful()){
                callback.onFailure(1000,"请求网络数据失败");
                return;
            }
            String nResponse = DigestUtils.decryptAes(response.body().string());
            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            int code = jsonObject.getInt("result");
            String msg = jsonObject.getString("result_msg");
            if(code == 0){
                handleUserInfo(builder, response, callback, jsonObject.optString("info"));
            }else{
                callback.onFailure(code, msg);
                return;
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(tag, "数据解析失败", e);
            callback.onFailure(Code.ERROR, e.toString());
        }finally {
            response.close();
        }
        LogUtil.info(tag, "loginPassword onSuccess response:" + response);
    }

    /**
     * Binds a QQ account through the open API. userName is sent as both "account" and "secret",
     * and nickName as "key".
     */
    public void loginQQ(String userName, String nickName, final LoginCall callback) {
        final GetBuilder builder = okHttp.newGetBuilder()
                .url(Ports.apiOpenUrl)
                .addParams("c", "user")
                .addParams("a", "binding")
                .addParams("format", "json")
                .addParams("type", "qzone")
                .addParams("key", nickName)
                .addParams("account", userName)
                .addParams("app", "0")
                .addParams("from", "Android")
                .addParams("secret", userName)
                .tag(this);
        builder.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.errorWithTagAndThrowable(tag, "loginQQ onFailure", e);
                if(callback != null){
                    callback.onFailure(1000, "请求网络数据失败");
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.info(tag,"loginQQ onResponse："+response);
                long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                handleQQResponse(builder, response, callback);
            }
        });
    }

    /**
     * Same result/result_msg parsing as handleWeixinResponse, with 0 meaning success.
     */
    private void handleQQResponse(GetBuilder builder, Response response, LoginCall callback) {
        if(callback == null){
            response.close();
            return;
        }
        try {
            if(!response.isSuccessful()){
                callback.onFailure(1000,"请求网络数据失败");
                return;
            }
            String nResponse = DigestUtils.decryptAes(response.body().string());
            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
            JSONObject jsonObject = new JSONObject(nResponse);
            int code = jsonObject.getInt("result");
            String msg = jsonObject.getString("result_msg");
            if(code == 0){
                handleUserInfo(builder, response, callback, jsonObject.optString("info"));
            }else{
                callback.onFailure(code, msg);
                return;
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(tag, "数据解析失败", e);
            callback.onFailure(Code.ERROR, "解析数据失败");
        }finally {
            response.close();
        }
        LogUtil.info(tag, "loginPassword onSuccess response:" + response);
    }

    /**
     * Takes no callback. A success only updates verifySeq and reports the returned code as an
     * analytics event, while a failure shows a toast. The timestamp is read once, so the "time"
     * parameter and the signature use the same value.
     */
    public void requestVerifyCode(String phoneNum) {
        long currentTimeMillis = System.currentTimeMillis();
        String deviceId = CommonUtil.getDeviceId();
        String signStr = computeSign(deviceId, phoneNum, currentTimeMillis);
        okHttp.newGetBuilder()
                .url("https://api.app.example/user/api/get_login_verify/")
                .addParams("phonenum", phoneNum)
                .addParams("countrycode", "86")
                .addParams("verifytype", "1")
                .addParams("device_id", deviceId)
                .addParams("time", String.valueOf(currentTimeMillis))
                .addParams("sec", signStr)
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String nRe) {
                        try {
                            LogUtil.info(tag, "getVertify onSuccess：" + nRe);
                            String res = DigestUtils.decryptAes(nRe);
                            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            // optString yields an empty string when "seq" is missing, and that
                            // value replaces any earlier seq.
                            verifySeq = jsonObject.optString("seq");
                            String code = jsonObject.optString("code");
                            // The returned code is reported on every successful response, not only
                            // on errors.
                            MobclickAgentUtil.getInstance().reportEvent(context, "verify_error_code", code);
                            LogUtil.errorWithTag(tag, "获取验证码  code：" + code);
                        } catch (JSONException e) {
                            LogUtil.errorWithTagAndThrowable(tag, "", e);
                            MobclickAgentUtil.getInstance().reportEvent(context, "verify_error_code_detail", "Json 解析数据失败");
                            ToastUtil.showShort("获取验证码失败");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        MobclickAgentUtil.getInstance().reportEvent(context, "verify_error_code_detail",
                                "getVertify onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                        ToastUtil.showShort("获取验证码失败");
                        LogUtil.info(tag, "getVertify onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                    }
                });
    }

    /**
     * 获取验证码请求签名
     * @return sec参数
     */
    private String computeSign(String device_id, String phoneNum, long currentTimeMillis) {
        return DigestUtils.buildSign(device_id, phoneNum, currentTimeMillis);
    }

    /**
     * 获取收藏列表
     */
    public void loadCollects(String mUId) {
        // The URL is built by replacing the literal text "userId" in the bookmark URL template
        // with mUId. String.replace substitutes every occurrence.
        okHttp.newGetBuilder()
                .url(Ports.bookmarkListUrl.replace("userId", mUId))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String nRe) {
                        try {
                            String res = DigestUtils.decryptAes(nRe);
                            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + res);
                            CollectInfo info = GsonUtil.fromJson(res, CollectInfo.class);
                            // A null parse result or an empty add_list returns without touching
                            // UserModule.
                            if (info == null) return;
                            if (ListUtils.size(info.add_list) <= 0) return;
                            // Only add_list is used, and its items are added to the collects
                            // UserModule already holds.
                            UserModule.getInstance().addCollects(info.add_list);
                        } catch (Exception e) {
                            LogUtil.error(tag, e);
                        }
                    }

                    // Request errors are dropped without logging or any user feedback.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });
    }
}
