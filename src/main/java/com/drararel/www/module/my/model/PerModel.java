/*
 * Loads a user's profile and that user's post list over OkHttp, and sends a GET to a user-posts
 * URL whose reply is only logged. Both loaders read the body, decrypt it with
 * DigestUtils.decryptAes, parse it, and post the outcome to the main looper, so DataCall methods
 * run on the UI thread. Before parsing, each response's round trip (received millis minus sent
 * millis) goes to TimeOutReport. Every request is tagged with this instance, which lets detach
 * cancel all of them at once.
 */
package com.drararel.www.module.my.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.PostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 个人详情的 model 层
 */

public class PerModel extends BaseModel {

    private String tag = PerModel.class.getSimpleName();

    /**
     * One wrapper over the shared short client; every request in this class goes through it, so
     * cancelByTag in detach reaches them all.
     */
    private OkHttp http = new OkHttp(OkManager.getShortClient());

    /**
     * Fetches the profile for one user id. The result is delivered on the main thread, and
     * nothing is delivered when callback is null.
     */
    public void loadUserInfo(String id, final DataCall<Personal> callback){
        // The user id goes out as the userid query parameter. Failures reported back are 1000 for
        // a network error or a nonzero server code, and 4000 for an unreadable reply.
        http.newGetBuilder().url(Ports.profileUrl).tag(PerModel.this).addParam("userid", id)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp calls onFailure on its own background thread, so the callback is
                        // posted to the main looper before it runs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.info(tag, "loadUserInfo onFailure 加载失败");
                                if (null == callback) {
                                    return;
                                }
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.info(tag,"loadUserInfo onSuccess response:" + response);
                        // With no callback, the method returns before it reports timing or reads
                        // the body.
                        if (null == callback) {
                            return;
                        }
                        try {
                            // Timing example: sent at 1000 ms and received at 1350 ms gives 350 ms
                            // passed to the report.
                            long totalMills = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response,"",totalMills);
                            String body = response.body().string();
                            // The body is decrypted before it is treated as JSON.
                            String nResponse = DigestUtils.decryptAes(body);
                            LogUtil.info(tag,"loadNetPost onSuccess nResponse:" + nResponse);
                            // JSON parsing happens on the OkHttp thread. Only the code check and
                            // the Gson step for data run on the main thread.
                            final JSONObject object = new JSONObject(nResponse);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // optInt returns 0 for a missing code, so a reply without a
                                    // code field counts as success and its data is parsed.
                                    if (object.optInt("code") != 0) {
                                        callback.onFailure(1000, "请求网络数据失败");
                                    } else {
                                        Personal p = GsonUtil.fromJson(object.optString("data"),Personal.class);
                                        callback.onSuccess(p);
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            // Only JSON and IO failures reach this branch; both are reported as
                            // code 4000 on the main thread.
                            LogUtil.errorWithTagAndThrowable(tag, "", e);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(4000, "解析数据失败");
                                }
                            });
                        }

                    }
                });
    }
    /**
     * Builds the target URL from the id with PostUtil and sends a GET whose success or error is
     * only logged.
     */
    public void reportUser(String id, DataCall<BaseResult> callback){
        String url = PostUtil.buildUserPostsUrl(id);
        LogUtil.info(tag,"reportUser" + url);
        http.newGetBuilder().tag(PerModel.this).url(url)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(tag,"reportUser onSuccess response:" + response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(tag,"loadUserInfo onFailure errorCode:" + errorCode + "  errorMsg:" +errorMsg);
                    }
                });

    }

    /**
     * Fills the userId and np placeholders of the topic list template. An empty id leaves the
     * literal userId in place, and an empty np becomes 0. Example: id "42" and np "" put 42 where
     * userId was and 0 where np was.
     */
    public void loadPosts(String id, String np, final DataCall<PostData> callback){
        http.newGetBuilder().url(Ports.userTopicListUrl.replace("userId",
                TextUtils.isEmpty(id) ? "userId" : id)
                .replace("np", TextUtils.isEmpty(np) ? "0" : np)).tag(PerModel.this).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(tag,"加载帖子数据 onFailure 加载失败");
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(1000, "请求网络数据失败");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole handler sits in one try, so any exception, including a decrypt or Gson
                // failure, ends as failure 4000 on the main thread.
                try {
                    long totalMills = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                    new TimeOutReport().reportOkHttpTimeout(response,"",totalMills);
                    // Unlike loadUserInfo, this method reports timing before the null-callback
                    // check, so timing is sent even when there is no callback.
                    if (null == callback) {
                        return;
                    }
                    LogUtil.info(tag,"loadPoston Success response:" + response);
                    String body = response.body().string();
                    String nResponse = DigestUtils.decryptAes(body);
                    LogUtil.info(tag,"loadNetPost onSuccess nResponse:" + nResponse);
                    // Gson maps the entire decrypted body onto PostData; no code field is checked
                    // here.
                    final PostData data = GsonUtil.fromJson(nResponse, PostData.class);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });

                } catch (Exception e) {
                    LogUtil.errorWithTagAndThrowable(tag,"解析数据失败", e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(4000, "解析数据失败");
                        }
                    });
                }
            }
        });
    }


    /**
     * Cancels every queued or running request tagged with this instance, so no callback arrives
     * after the owner detaches.
     */
    public void detach() {
        http.cancelByTag(PerModel.this);
    }
}
