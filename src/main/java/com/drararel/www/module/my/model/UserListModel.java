/*
 * Fetches a user's fans list or follow list over HTTP and hands the decoded result to a DataCall
 * on the main thread. loadUserList picks the endpoint from type and enqueues a GET tagged with
 * this model. On a reply it reports the round-trip time, decrypts the body with
 * DigestUtils.decryptAes and parses it as JSON, then posts either a parsed UserList or a failure
 * to the main looper. cancel drops every request still tagged with this instance, so it should be
 * called when the caller goes away.
 */
package com.drararel.www.module.my.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.UserList;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.GsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListModel extends BaseModel {
    /**
     * Built on the short-timeout client from OkManager, and every request of this instance goes
     * through it.
     */
    private OkHttp okHttp;
    private String logTag = "UserListModel";

    public UserListModel() {
        this.okHttp = new OkHttp(OkManager.getShortClient());
    }


    //获取用户粉丝列表或者关注列表
    public void loadUserList(String userId, String tag, int type, final DataCall<UserList> callback) {
        // 100 selects the fans list and 200 the follow list; any other type matches no case and
        // the request goes out with url still as initialised here.
        String url = "";
        switch (type) {
            case 100:
                url = CommonUtil.getFansListUrl(userId, tag);
                break;
            case 200:
                url = CommonUtil.getFollowListUrl(userId, tag);
                break;
        }
        // Tagging with this instance is what lets cancel find and drop the request later.
        okHttp
                .newGetBuilder()
                .url(url)
                .tag(this)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(logTag, "获取粉丝列表或关注列表 onFailure ");
                        // Network callbacks arrive off the main thread, so the failure is posted
                        // to the main looper before the callback runs.
                        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null) {
                                    return;
                                }
                                callback.onFailure(1000, "请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.info(logTag, "loadUserList onSuccess:" + response);
                        // With no callback the body is never read or decrypted.
                        if (callback == null) {
                            return;
                        }
                        try {

                            // Elapsed time from send to receipt is passed to the timeout report;
                            // for example, sent at 1200 ms and received at 1500 ms gives 300 ms.
                            long nCost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            TimeOutReport timeOutReport = new TimeOutReport();
                            timeOutReport.reportOkHttpTimeout(response, "", nCost);

                            // Decryption and JSON parsing happen on the network thread, and only
                            // the result dispatch is moved to the main thread.
                            final String nResponse = DigestUtils.decryptAes(response.body().string());
                            LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                            final JSONObject json = new JSONObject(nResponse);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // optInt returns 0 when "code" is absent, so a reply without
                                    // that key is treated as success; any other value gives
                                    // failure 1000.
                                    if (json.optInt("code") == 0) {
                                        UserList userList = GsonUtil.fromJson(json.optString("data"), UserList.class);
                                        callback.onSuccess(userList);
                                    } else {
                                        callback.onFailure(1000, "请求网络数据失败");
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            // Only JSON errors are caught here; an IOException from reading the
                            // body leaves onResponse as declared, and no callback is run for it.
                            LogUtil.errorWithTagAndThrowable(logTag, "解析数据失败", e);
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
     * Cancels every request tagged with this instance that is still running.
     */
    public void cancel() {
        this.okHttp.cancelByTag(this);
    }
}
