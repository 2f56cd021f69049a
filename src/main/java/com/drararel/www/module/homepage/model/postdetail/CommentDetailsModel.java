/*
 * Fetches the replies of one comment and hands them to a DataCall on the Android main thread.
 * loadCommentList builds the URL from pid, cmtId and jid and sends a GET tagged with this model.
 * On a response it reports timing, AES-decrypts the body and parses it into a
 * CommentDetailsResult. Every outcome, success or failure, is posted through a main-looper
 * Handler. cancelRequests uses the same tag, so it stops any request this instance still has in
 * flight.
 */
package com.drararel.www.module.homepage.model.postdetail;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.CommentDetailsResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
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

/**
 * Description: 评论详情（回复列表）
 */
public class CommentDetailsModel extends BaseModel {
    private String logTag = "CommentDetailsModel";
    private OkHttp okHttp;

    public CommentDetailsModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    /**
     * 获取评论详情列表
     */
    public void loadCommentList(String pid, String cmtId, String jid, final DataCall<CommentDetailsResult> callback) {
        final String url = PostUtil.buildCommentDetailUrl(pid, cmtId, jid);

        LogUtil.info(logTag, "request before:===>" + url);

        okHttp.newGetBuilder()
                .tag(CommentDetailsModel.this)
                .url(url)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.info(logTag, "获取评论详情列表 onFailure errorMsg:" + e.getMessage());
                        // Network failures reach the caller as onFailure(4000, ...), the same code
                        // used for parse failures, so the two cannot be told apart by code.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback == null) return;
                                callback.onFailure(4000, "解析数据失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Round-trip time from OkHttp's timestamps: a request sent at 1000 ms
                            // and answered at 1350 ms gives 350. It is reported before the
                            // callback check, so timing is recorded even when no callback was
                            // given.
                            long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                            new TimeOutReport().reportOkHttpTimeout(response, "", costTime);
                            if(callback == null) return;

                            LogUtil.info(logTag, "loadCommentList onSuccess response:" + response);
                            // The body is read once as a string and decrypted. Any exception from
                            // reading, decrypting or the Gson parse below falls to the catch and
                            // becomes onFailure(4000).
                            String nResponse = DigestUtils.decryptAes(response.body().string());
                            LogUtil.info(logTag, "loadCommentList onSuccess nResponse:" + nResponse);
                            final CommentDetailsResult result = GsonUtil.fromJson(nResponse, CommentDetailsResult.class);

                            // Hands the result over on the main looper, so the DataCall runs on
                            // the main thread whichever thread the response arrived on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null){
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback == null) return;
                                    callback.onFailure(4000, "解析数据失败");
                                }
                            });
                        }
                    }
                });
    }

    public void cancelRequests() {
        // Matches the tag set in loadCommentList, so only this instance's pending requests are
        // cancelled.
        okHttp.cancelByTag(this);
    }

}
