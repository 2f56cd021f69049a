/*
 * Loads the user's comment list page by page and deletes single comments. loadComments enqueues a
 * raw OkHttp call, decrypts and parses the body, and posts every outcome to the main looper.
 * deleteComment instead uses the NetCallBack path and calls its DataCall directly. Both tag
 * requests with this instance so that cancelRequests stops them.
 */
package com.drararel.www.module.my.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.MyCommentData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyCommentModel extends BaseModel {
    private String tag = MyCommentModel.class.getSimpleName();
    private OkHttp okHttp;

    public MyCommentModel() {
        this.okHttp = new OkHttp(OkManager.getShortClient());
    }

    /**
     * 获取评论数据列表
     * @param nextCommentKey
     */
    public void loadComments(String nextCommentKey, final DataCall<MyCommentData> callback) {
        // nextCommentKey selects which page PostUtil builds the URL for.
        String url = PostUtil.buildMyCommentUrl(nextCommentKey);
        LogUtil.info(tag, "request before:===>" + url);
        okHttp.newGetBuilder()
                .url(url)
                .tag(this)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        LogUtil.info(tag, "获取评论数据列表 onFailure :" + e.getMessage());
                        // Outcomes are posted to the main looper so that the DataCall runs on the
                        // UI thread; a new Handler is created for each post.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check runs inside the posted runnable, at delivery
                                // time.
                                if(callback == null)return;
                                callback.onFailure(1000,"请求网络数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        try {
                            LogUtil.info(tag, "获取评论数据列表 onSuccess response:" + response);
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            // The timeout report runs even when no callback is set, because it
                            // comes before this early return.
                            if(callback == null)return;
                            // The body is read once and AES-decrypted, then Gson maps it onto
                            // MyCommentData.
                            String nResponse = DigestUtils.decryptAes(response.body().string());
                            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
                            final MyCommentData myCommentData = GsonUtil.fromJson(nResponse, MyCommentData.class);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(myCommentData);
                                }
                            });
                        } catch (Exception e) {
                            // Any failure in reading, decrypting or parsing is reported as 4000,
                            // which is distinct from the 1000 used for network failure.
                            LogUtil.errorWithTagAndThrowable(tag, "解析数据失败", e);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(4000,"解析数据失败");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 删除用户评论
     */
    public void deleteComment(String topicId, String commentId, final DataCall<BaseResult> callback) {
        // A trailing slash is appended to the URL that PostUtil builds.
        String url = PostUtil.buildCommentDeleteUrl(topicId, commentId) + "/";
        LogUtil.info(tag, "request before:===>" + url);
        okHttp.newGetBuilder()
                .tag(this)
                .url(url)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String nRe) {
                        try {
                            if(callback == null)return;
                            LogUtil.info(tag, "deleteComment Success response:" + nRe);
                            String res = DigestUtils.decryptAes(nRe);
                            LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + res);
                            BaseResult result = GsonUtil.fromJson(res, BaseResult.class);
                            // The parsed BaseResult is passed on without checking its own status,
                            // so the caller decides whether the deletion succeeded.
                            callback.onSuccess(result);
                        }catch (Exception ex){
                            LogUtil.errorWithTagAndThrowable(tag, "解析数据失败", ex);
                            callback.onFailure(4000,"解析数据失败");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(tag, "deleteComment onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                        if(callback == null)return;
                        // The NetCallBack error code and message are replaced by a fixed 1000 and
                        // the network-failure text.
                        callback.onFailure(1000,"请求网络数据失败");
                    }
                });
    }

    public void cancelRequests() {
        okHttp.cancelByTag(this);
    }
}
