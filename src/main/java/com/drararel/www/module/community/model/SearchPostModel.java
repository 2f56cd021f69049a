/*
 * Runs two searches over OkHttp: hot search terms, and topic search by keyword. Each request is
 * tagged with the model so cancelRequests can stop it. Each reports its round-trip time through
 * TimeOutReport, AES-decrypts and Gson-parses the body, and posts the outcome to the caller on the
 * main looper. Bad bodies are handled differently: hot search sends error 1000, while topic search
 * sends a null result through onSuccess. Network failures in both send error 1000.
 */
package com.drararel.www.module.community.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.HotSearchResult;
import com.drararel.www.bean.PostSearchResult;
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

public class SearchPostModel extends BaseModel {
    private OkHttp httpClient;
    private String tag = "SearchPostModel";

    public SearchPostModel() {
        httpClient = new OkHttp(OkManager.getShortClient());
    }

    /**
     * The hot-search URL takes no parameters, so repeated calls request the same resource.
     */
    public void loadHotSearch(final RequestPostCall callback) {
        String url = PostUtil.buildHotSearchUrl();
        LogUtil.info(tag, "request before:===>" + url);

        httpClient.newGetBuilder().tag(this).url(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag, "loadSearchHot onFailure :" + e.getMessage());
                // Network failures, including a cancelled call, end here with code 1000.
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
                // Milliseconds from send to receipt; for example, 1000 to 1240 gives 240. It is
                // reported even when no callback was given.
                long cost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                TimeOutReport timeOutReport = new TimeOutReport();
                timeOutReport.reportOkHttpTimeout(response, "", cost);

                // With a null callback the body is never read or parsed, so only the timing report
                // happens.
                if (callback != null) {
                    LogUtil.info(tag, "loadSearchHot onSuccess response:" + response);
                    // If decryption or parsing throws, the caller is told through onError.
                    HotSearchResult parsed;
                    try {
                        // string() consumes the body, so it is read once. Both it and decryptAes
                        // can throw, and the catch turns that into error 1000.
                        String nResponse = response.body().string();
                        nResponse = DigestUtils.decryptAes(nResponse);
                        parsed = GsonUtil.fromJson(nResponse, HotSearchResult.class);
                    } catch (Exception e) {
                        LogUtil.info(tag, "loadSearchHot parse error :" + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // callback was checked for null above, so this runnable does not
                                // check it again.
                                callback.onError(1000, "请求网络数据失败");
                            }
                        });
                        // Returning keeps the success post below from also running.
                        return;
                    }
                    final HotSearchResult data = parsed;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadSearchPost(String keyword, String lastTag, final RequestPostCall callback) {
        // Both keyword and lastTag go into the URL built by PostUtil.
        String url = PostUtil.buildTopicSearchUrl(keyword, lastTag);
        LogUtil.info(tag, "request before:===>" + url);

        httpClient.newGetBuilder().tag(this).url(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag, "loadSearchPost onFailure :" + e.getMessage());
                // As with hot search, network failures and cancelled calls report code 1000.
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
                LogUtil.info(tag, "loadSearchPost onSuccess response: " + response);
                long cost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                TimeOutReport timeOutReport = new TimeOutReport();
                timeOutReport.reportOkHttpTimeout(response, "", cost);

                // If decryption or parsing fails, a null result is passed to the caller.
                PostSearchResult parsed = null;
                try {
                    String nResponse = response.body().string();
                    nResponse = DigestUtils.decryptAes(nResponse);
                    LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
                    parsed = GsonUtil.fromJson(nResponse, PostSearchResult.class);
                } catch (Exception e) {
                    LogUtil.info(tag, "loadSearchPost parse error :" + e.getMessage());
                }
                // Copied to a final local so the anonymous Runnable can capture it.
                final PostSearchResult data = parsed;
                // Posted whether or not parsing succeeded; SearchPostPresenter turns a null here
                // into its parse-failure notice.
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
     * Cancels only calls tagged with this instance; runnables already posted still reach the
     * callback.
     */
    public void cancelRequests() {
        httpClient.cancelByTag(this);
    }
}
