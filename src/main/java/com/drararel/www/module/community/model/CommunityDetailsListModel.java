/*
 * Fetches a forum topic list with an OkHttp GET tagged with this model. It reports the round-trip
 * time, AES-decrypts the body, parses it into CommunityDetailsListData and hands the result or
 * error code 4000 to the caller on the main looper. Every request uses this instance as its tag,
 * so cancelRequests can stop any request this model started that is still pending.
 */
package com.drararel.www.module.community.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.CommunityDetailsListData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommunityDetailsListModel extends BaseModel {
    private OkHttp httpClient;
    private String tag = "CommunityDetailsListModel";

    public CommunityDetailsListModel() {
        httpClient = new OkHttp(OkManager.getShortClient());
    }

    public void loadPostList(String forum_id, String last_tag, String forum_tag, int pageType, final RequestPostCall callback) {
        String url = PostUtil.buildForumTopicsUrl(forum_id, last_tag, forum_tag);
        // Tagging with this lets cancelRequests find the call. OkHttp runs the Callback on a
        // background thread, so each outcome is reposted to the main looper.
        httpClient.newGetBuilder().url(url).tag(this).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag, "社区页面 网络帖子流 onFailure errorMsg:" + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A network failure uses code 4000 and the same message as a parse
                            // failure.
                            callback.onError(4000, "解析数据失败");
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.info(tag, "社区页面 网络帖子流 onSuccess response:" + response);
                try {
                    // Milliseconds between sending the request and receiving the response headers;
                    // for example, sent at 1000 and received at 1350 gives 350.
                    long cost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                    TimeOutReport timeOutReport = new TimeOutReport();
                    timeOutReport.reportOkHttpTimeout(response, "", cost);
                    LogUtil.info(tag, "loadNetPost onSuccess response:" + response);
                    // string() reads the whole body and can be called only once. Any exception
                    // from here through parsing goes to the catch below.
                    String nResponse = response.body().string();
                    nResponse = DigestUtils.decryptAes(nResponse);
                    LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
                    final CommunityDetailsListData data = GsonUtil.fromJson(nResponse, CommunityDetailsListData.class);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(data);

                            }
                        }
                    });
                } catch (Exception e) {
                    // Like the failure path, the error is posted to the main looper before the
                    // callback runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(4000, "解析数据失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels the requests tagged with this model; runnables already posted to the main looper
     * still run.
     */
    public void cancelRequests() {
        httpClient.cancelByTag(this);
    }
}
