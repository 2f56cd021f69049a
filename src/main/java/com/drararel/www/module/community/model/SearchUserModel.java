/*
 * Searches users by name with an OkHttp GET tagged with this model. It reports the request's
 * round-trip time, AES-decrypts the body, Gson-parses it into UserSearchResult, and posts either
 * the result or error 1000 to the caller on the main looper. Network failures and parse failures
 * share the same code and message.
 */
package com.drararel.www.module.community.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.UserSearchResult;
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

public class SearchUserModel extends BaseModel {
    private OkHttp httpClient;
    private String tag = "SearchUserModel";

    public SearchUserModel() {
        httpClient = new OkHttp(OkManager.getShortClient());
    }

    public void loadSearchUser(String searchName, int offset, final RequestPostCall callback) {
        // Both searchName and offset go into the URL built by PostUtil.
        String url = PostUtil.buildUserSearchUrl(searchName, offset);
        LogUtil.info(tag, "request before:===>" + url);

        // The tag is this model, matching cancelRequests. OkHttp calls back on a worker thread, so
        // results are reposted to the main looper.
        httpClient.newGetBuilder().url(url).tag(this).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag, "loadSearchUser onFailure :" + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(1000, "请求网络数据失败");

                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Send-to-receive time in milliseconds; for example, sent at 2000 and received at
                // 2600 gives 600, which TimeOutReport receives with the response.
                long cost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                TimeOutReport timeOutReport = new TimeOutReport();
                timeOutReport.reportOkHttpTimeout(response, "", cost);
                LogUtil.info(tag, "loadSearchHot onSuccess response:" + response);
                // If decryption or parsing throws here, the error callback is posted instead.
                final UserSearchResult data;
                try {
                    String nResponse = response.body().string();
                    nResponse = DigestUtils.decryptAes(nResponse);
                    LogUtil.info(tag, "loadSearchHot onSuccess nResponse:" + nResponse);
                    data = GsonUtil.fromJson(nResponse, UserSearchResult.class);
                } catch (Exception e) {
                    LogUtil.info(tag, "loadSearchUser parse error :" + e.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(1000, "请求网络数据失败");
                            }
                        }
                    });
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels pending calls tagged with this model; OkHttp then calls their onFailure, which posts
     * error 1000 if the callback is set.
     */
    public void cancelRequests() {
        httpClient.cancelByTag(this);
    }
}
