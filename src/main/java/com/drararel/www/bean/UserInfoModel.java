/*
 * Sends profile edits to the server and passes each outcome to a DataCall: nickname, gender,
 * birthday and introduction go as POST parameters, and the avatar goes as a multipart file upload.
 * Every request goes through one OkHttp wrapper and is tagged with this instance, which is how
 * cancel() finds them. Each response has its timing reported to TimeOutReport, is decrypted with
 * DigestUtils.decryptAes, parsed as JSON and checked for a "0" status; only then is the matching
 * field of the UserModule user copy changed. The four POST edits hand every callback to the main
 * looper, while updateHead calls its callback directly in onSuccess and in its setup catch.
 */
package com.drararel.www.bean;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.ReportCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.Ports;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no user state of its own, only the HTTP wrapper, so several edits may be in flight at once
 * and their results arrive in whatever order the server answers.
 */
public class UserInfoModel extends BaseModel {

    /**
     * Log tag for every LogUtil call in this model.
     */
    private String TAG = "UserInfoModel";
    /**
     * Set once in the constructor and never replaced, so every request tagged with this instance
     * stays reachable through the same wrapper for cancel().
     */
    private OkHttp okHttp;

    /**
     * Wraps the client returned by OkManager.getShortClient() rather than building a new one, so
     * these requests use whatever settings that shared client has.
     */
    public UserInfoModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    /**
     * Cancels the calls this instance tagged; an okhttp3 call cancelled after enqueue normally
     * ends in onFailure with an IOException, so a caller may still get the 1000 failure
     * afterwards.
     */
    public void cancel() {
        okHttp.cancelByTag(this);
    }

    /**
     * 修改昵称
     */
    public void modifyNickname(final String nickName, final DataCall<Boolean> callback) {
        // Contract shared by the edit methods below: a network error reports code 1000, while a
        // nonzero result or a read or parse error reports 5000. The local UserModule copy changes only
        // after the server reports success.
        okHttp.newPostBuilder()
                .url(Ports.nicknameUrl) // 修改用户昵称
                .tag(this)
                .addParam("nickname", nickName)
                .enqueue(new Callback() {
                    // Called by okhttp3 on a background thread when the request does not complete,
                    // for example with no connection, a timeout or cancel(). The failure is posted
                    // to the main looper, and the null check sits inside the Runnable, so a null
                    // callback is simply skipped there.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(TAG, "修改昵称  onFailure");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null)
                                    return;
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // With no callback the method returns before reading the body, so neither
                        // the response nor the UserModule update is processed.
                        if (callback == null)
                            return;
                        try {
                            // The time from request to response goes to TimeOutReport as the request's duration.
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            // body().string() can be read only once and throws IOException, which
                            // is caught below together with JSONException.
                            String data = response.body().string();
                            // decryptAes turns the body into the JSON text parsed next; text that
                            // is not a JSON object makes the constructor throw JSONException,
                            // which ends in the 5000 failure.
                            String nResponse = DigestUtils.decryptAes(data);
                            final JSONObject objects = new JSONObject(nResponse);
                            // Parsing happens on the network thread, while reading the status and
                            // changing UserModule happen on the main thread, so the local user is
                            // only written from there.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // optString returns "" for a missing key and converts numbers
                                    // to text, so {"result":0} and {"result":"0"} both count as
                                    // success, while an absent result does not.
                                    String result = objects.optString("result");
                                    String msg = objects.optString("result_msg");
                                    if ("0".equals(result)) {
                                        UserModule userModule = UserModule.getInstance();
                                        // The boolean passed to onSuccess is setUsername's return
                                        // value, not a fixed true, so the caller can get false
                                        // even though the server accepted the name.
                                        boolean isSuccess = userModule.setUsername(nickName);
                                        callback.onSuccess(isSuccess);
                                    } else {
                                        // The server's result_msg is shown when present; gender,
                                        // birthday and introduction always send the generic text
                                        // instead.
                                        callback.onFailure(5000, TextUtils.isEmpty(msg)?"请求网络数据失败":msg);
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            LogUtil.errorWithTagAndThrowable(TAG, "", e);
                            // Like the other paths, this failure is posted to the main looper.
                            postFailure(callback, 5000, "请求网络数据失败");
                        }
                        // This log runs after both the success and the error paths.
                        LogUtil.info(TAG, "修改昵称  onSuccess:" + response);
                    }
                });
    }

    /**
     * 修改性别
     */
    public void modifyGender(final String sex, final DataCall<Boolean> callback) {
        // Follows modifyNickname's flow with the gender parameter and setSex, except that the
        // decrypted text is logged and a nonzero result never carries the server's message.
        okHttp.newPostBuilder()
                .tag(this)
                .url(Ports.genderUrl) // 修改性别
                .addParam("gender", sex)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(TAG, "修改性别  onFailure");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null)
                                    return;
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (callback == null)
                            return;
                        try {
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            String data = response.body().string();
                            String nResponse = DigestUtils.decryptAes(data);
                            LogUtil.info(TAG, "修改性别 onSuccess nResponse:" + nResponse);
                            final JSONObject objects = new JSONObject(nResponse);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = objects.optString("result");
                                    if ("0".equals(result)) {
                                        UserModule userModule = UserModule.getInstance();
                                        // The same sex string sent to the server is stored
                                        // locally; no mapping or validation happens here.
                                        boolean isSuccess = userModule.setSex(sex);
                                        callback.onSuccess(isSuccess);
                                    } else {
                                        callback.onFailure(5000, "请求网络数据失败");
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            LogUtil.errorWithTagAndThrowable(TAG, "", e);
                            postFailure(callback, 5000, "请求网络数据失败");
                        }
                        LogUtil.info(TAG, "modifyGender  onSuccess:" + response);
                    }
                });
    }

    /**
     * 修改生日
     */
    public void modifyBirthday(final String Birthday, final DataCall<Boolean> callback) {
        // Same flow as modifyGender for the birthday parameter; the string goes to the server and
        // to setBirthday exactly as passed, so its format is set by the caller.
        okHttp.newPostBuilder()
                .tag(this)
                .url(Ports.birthdayUrl) // 修改生日
                .addParam("birthday", Birthday)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(TAG, "修改生日  onFailure");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null)
                                    return;
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (callback == null)
                            return;
                        try {
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            String data = response.body().string();
                            String nResponse = DigestUtils.decryptAes(data);
                            LogUtil.info(TAG, "修改生日 onSuccess nResponse:" + nResponse);
                            final JSONObject objects = new JSONObject(nResponse);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = objects.optString("result");
                                    if ("0".equals(result)) {
                                        UserModule userModule = UserModule.getInstance();
                                        boolean isSuccess = userModule.setBirthday(Birthday);
                                        callback.onSuccess(isSuccess);
                                    } else {
                                        callback.onFailure(5000, "请求网络数据失败");
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            LogUtil.errorWithTagAndThrowable(TAG, "", e);
                            postFailure(callback, 5000, "请求网络数据失败");
                        }
                        LogUtil.info(TAG, "modifyBirthday  onSuccess:" + response);
                    }
                });
    }

    /**
     * 修改简介
     */
    public void modifyIntroduction(final String introduction, final DataCall<Boolean> callback) {
        // Same flow as the other POST edits, but success is read from a different key and the
        // local value is written directly into the UserData returned by getUser.
        okHttp.newPostBuilder()
                .tag(this)
                .url(Ports.introductionUrl) // 修改简介
                .addParam("introduction", introduction)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(TAG, "修改简介  onFailure");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null)
                                    return;
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (callback == null)
                            return;
                        try {
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            String data = response.body().string();
                            String nResponse = DigestUtils.decryptAes(data);
                            LogUtil.info(TAG, "修改简介 onSuccess nResponse:" + nResponse);
                            final JSONObject objects = new JSONObject(nResponse);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // This edit checks the "code" key where the others check
                                    // "result"; a missing key gives "" and leads to the failure
                                    // branch.
                                    String result = objects.optString("code");
                                    if ("0".equals(result)) {
                                        UserModule userModule = UserModule.getInstance();
                                        // The local copy goes where UserInfoAct and MyFrg read the
                                        // introduction (v_desc is the verification text).
                                        UserData user = userModule.getUser();
                                        // With no user in UserModule nothing is stored locally,
                                        // and the server change is reported as onSuccess(false)
                                        // rather than as a failure.
                                        if (user != null) {
                                            user.introduction = introduction;
                                        }
                                        callback.onSuccess(user != null);
                                    } else {
                                        callback.onFailure(5000, "请求网络数据失败");
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            LogUtil.errorWithTagAndThrowable(TAG, "", e);
                            postFailure(callback, 5000, "请求网络数据失败");
                        }
                        LogUtil.info(TAG, "modifyIntroduction  onSuccess:" + response);
                    }
                });
    }

    /**
     * 修改头像
     */
    public void updateHead(LocalMedia resultMedia, final DataCall<Boolean> callback) {
        // Covers the setup before enqueue: a null resultMedia or a null path makes new File throw,
        // and that failure is reported at once on the caller's thread with code 5000.
        try {
            File file = new File(resultMedia.getPath());
            Map<String, File> files = new HashMap<>();
            // The file is sent as a multipart part named "image"; its existence is not checked
            // before enqueue.
            files.put("image", file);
            okHttp.newFormBuilder()
                    .url(Ports.modifyHeaderUrl)
                    .tag(this)
                    .addFiles(files)
                    .enqueue(new ReportCallBack() {
                        // This override only feeds the request timing to TimeOutReport; the body
                        // is handled in onSuccess, which receives it as text.
                        @Override
                        public void onResponse(Response response) {
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                        }

                        @Override
                        public void onSuccess(String response) {
                            LogUtil.info(TAG, "修改头像  onSuccess:" + response);
                            // The null check comes after the log, so the raw response is logged
                            // even when there is no one to notify.
                            if (callback == null)
                                return;
                            try {
                                // Decryption and parsing follow the same pattern as the POST
                                // edits; only JSONException is caught because the body arrives
                                // already read as a String.
                                String nResponse = DigestUtils.decryptAes(response);
                                LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);
                                JSONObject objects = new JSONObject(nResponse);
                                String result = objects.optString("result");
                                String msg = objects.optString("result_msg");
                                // TextUtils.equals tolerates null and optString never returns
                                // null, so any result other than "0", including a missing one,
                                // ends here with the server message or the generic text.
                                if (!TextUtils.equals(result, "0")) {
                                    callback.onFailure(5000, TextUtils.isEmpty(msg) ? "请求网络数据失败" : msg);
                                    return;
                                }
                                // The new avatar address is read from head_info.uri; for example,
                                // {"result":"0","head_info":{"uri":"a.jpg"}} stores a.jpg through
                                // setProfileImage and passes its return value to onSuccess.
                                JSONObject data = objects.optJSONObject("head_info");
                                if (data != null) {
                                    String uri = data.optString("uri");
                                    // An empty uri is treated as success without touching the
                                    // stored profile image.
                                    if (!TextUtils.isEmpty(uri)) {
                                        UserModule userModule = UserModule.getInstance();
                                        boolean success = userModule.setProfileImage(uri);
                                        callback.onSuccess(success);
                                    } else {
                                        //返回为空，直接当成成功
                                        callback.onSuccess(true);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.errorWithTagAndThrowable(TAG, "", e);
                                callback.onFailure(5000, "请求网络数据失败");
                            }
                        }

                        @Override
                        public void onError(int status, String error) {
                            // status and error are not passed on; every transport error reaches
                            // the caller as code 1000 on the main looper.
                            LogUtil.info(TAG, "修改头像  onFailure");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback == null)
                                        return;
                                    callback.onFailure(1000, "请求网络数据失败");
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(TAG, "", e);
            callback.onFailure(5000, "请求网络数据失败");
        }
    }

    /**
     * Posts a failure to the main looper; it has no null check of its own, and each caller reaches
     * it only after returning early on a null callback.
     */
    private void postFailure(final DataCall<Boolean> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }

}
